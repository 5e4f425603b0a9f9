/*
 * Drives the in-app web screen, the share screen, the push receiver, usage reports and the
 * watermark screen under Robolectric with native graphics. Page scripts never run, so tests call
 * the WebView's client callbacks and its "awwJsApi" bridge themselves. webView finds the window's
 * single WebView, js runs a bridge method on its own thread and waits for it, and shared reads
 * what the share step logged under "ShareAction". Push tests broadcast JPush intents and follow
 * the blank activity to its target, and report tests read the server's request log through last.
 * ShadowLog is cleared before each share whose log is read, since that log keeps everything
 * written to it.
 */
package com.melmevio.ddzwawa;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.melmevio.ddzwawa.event.ShareSuccessEvent;
import com.melmevio.ddzwawa.jpush.JPushBlankActivity;
import com.melmevio.ddzwawa.ui.home.view.MyOrderListActivity;
import com.melmevio.ddzwawa.ui.home.view.ScreenCaptureActivity;
import com.melmevio.ddzwawa.ui.home.view.ShareActivity;
import com.melmevio.ddzwawa.ui.home.view.SplashActivity;
import com.melmevio.ddzwawa.ui.home.view.ThirdPartyLoginActivity;
import com.melmevio.ddzwawa.ui.webview.CommonWebActivity;
import com.melmevio.ddzwawa.util.StatisticsHelper;
import com.yyjr.commonlib.util.PreferenceHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 23-27: the in-app web page and its JS bridge, sharing, push, usage reports and the watermark demo.
 * The WebView runs no pages under Robolectric: where a test needs the page's part (its title, a link, a
 * load error, a script's call), it does what the WebView does for the page.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebSharePushTest extends AppTestBase {

    /**
     * The number loggedInAs creates the user under; its server id shows up as device_id in the
     * push-token request.
     */
    private static final String PHONE = "13800138023";

    // ---- job 23: the in-app web page and its JS bridge

    @Test
    public void webPageOpensWithToolbarAndItsRightButtonOpensTheRules() throws Exception {
        loggedInAs(PHONE);
        String page = baseUrl + "h5/sign-center", rules = baseUrl + "h5/sign-rules";
        // as the "Me" page's check-in entry starts it
        Activity web = launch(CommonWebActivity.class, new Intent().putExtra("web_url", page)
                .putExtra("title_key", "规则").putExtra("right_title_key", rules));
        WebView view = webView(web);
        // The activity loaded the web_url extra.
        assertEquals(page, shadowOf(view).getLastLoadedUrl());
        // The page title reaches the toolbar through the chrome client's title callback and shows
        // next to the title_key text on the right button.
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "签到中心");
        assertTrue(texts(web).toString(), texts(web).containsAll(Arrays.asList("签到中心", "规则")));
        web.findViewById(R.id.title_right).performClick();
        // The right button opens a second web screen on the right_title_key URL.
        assertEquals(rules, shadowOf(webView(follow(web))).getLastLoadedUrl());
    }

    @Test
    public void linksLoadInThePagePaymentSchemesGoToTheirAppAndBackWalksTheHistory() throws Exception {
        String first = baseUrl + "h5/index", second = baseUrl + "h5/postage";
        Activity web = launch(CommonWebActivity.class, new Intent().putExtra("web_url", first));
        WebView view = webView(web);
        WebViewClient client = shadowOf(view).getWebViewClient();
        // Each page's start and finish are reported to the client as a real WebView reports them
        // while moving through pages.
        client.onPageStarted(view, first, null);
        client.onPageFinished(view, first);
        // true means the app handled the link itself, by loading it in the same view.
        assertTrue(client.shouldOverrideUrlLoading(view, second));
        assertEquals(second, shadowOf(view).getLastLoadedUrl());
        client.onPageStarted(view, second, null);
        client.onPageFinished(view, second);
        // A payment scheme is not loaded in the view: an intent with that URI is started, and the
        // view stays on the second page.
        assertTrue(client.shouldOverrideUrlLoading(view, "weixin://wap/pay?prepayid=1"));
        assertEquals(Uri.parse("weixin://wap/pay?prepayid=1"), shadowOf(web).getNextStartedActivity().getData());
        // the page's phone link goes to the dialer
        assertTrue(client.shouldOverrideUrlLoading(view, "tel:4008001234"));
        assertEquals(Uri.parse("tel:4008001234"), shadowOf(web).getNextStartedActivity().getData());
        assertEquals(second, shadowOf(view).getLastLoadedUrl());

        // Back with history in the view goes to the previous page instead of closing.
        web.findViewById(R.id.title_left).performClick();
        assertEquals(first, shadowOf(view).getLastLoadedUrl());
        client.onPageStarted(view, first, null);
        // Once the first page has started again, no page is behind it, so back finishes the
        // activity.
        web.findViewById(R.id.title_left).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void aTurnedPageKeepsOneWebPage() throws Exception {
        String page = baseUrl + "h5/index";
        // An explicit component, so both builds below start the same activity from the same
        // intent.
        Intent intent = new Intent().putExtra("web_url", page).setClassName("com.melmevio.ddzwawa", CommonWebActivity.class.getName());
        // turned, or its process restarted: a new activity gets the old one's saved state
        Bundle state = new Bundle();
        // The first activity saves its state and runs to destroy, as on rotation or a process
        // restart.
        Robolectric.buildActivity(CommonWebActivity.class, intent).setup().saveInstanceState(state).pause().stop().destroy();
        Activity web = Robolectric.buildActivity(CommonWebActivity.class, intent).setup(state).get();
        // The restored activity shows the same URL, and webView asserts the window holds exactly
        // one WebView.
        assertEquals(page, shadowOf(webView(web)).getLastLoadedUrl());
    }

    @Test
    public void aPageThatFailsShowsTheErrorPageAndReloads() throws Exception {
        String page = baseUrl + "h5/benefit";
        Activity web = launch(CommonWebActivity.class, new Intent().putExtra("web_url", page));
        WebView view = webView(web);
        // A connection error on the main frame, the kind that replaces the whole page with the
        // error view.
        shadowOf(view).getWebViewClient().onReceivedError(view, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(page); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        }, new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_CONNECT; }
            public CharSequence getDescription() { return "net::ERR_CONNECTION_REFUSED"; }
        });
        // The error view and its reload button are shown.
        assertTrue(texts(web).containsAll(Arrays.asList("页面加载失败", "重新加载")));
        web.findViewById(R.id.txt_reload).performClick();
        assertEquals(page, shadowOf(view).getLastLoadedUrl());
        // When the reloaded page finishes, the error view goes away and the WebView is shown
        // again.
        shadowOf(view).getWebViewClient().onPageFinished(view, page);
        assertFalse(texts(web).contains("页面加载失败"));
        assertTrue(view.isShown());
    }

    @Test
    public void bridgeSharesTheInvitePageAndLogsTheShare() throws Exception {
        loggedInAs(PHONE);
        String page = baseUrl + "h5/invite?activity_type=1";
        Activity web = launch(CommonWebActivity.class, new Intent().putExtra("web_url", page));
        // Cleared so shared sees only this share's log.
        ShadowLog.clear();
        // share_type 3 leads to the WEIXIN share logged below, and activity_type 1 to the share
        // log request the wait looks for.
        js(web, "shareAction", sharePayload(3, page, 1));
        waitUntil(() -> server.requests().contains("GET /share/add-log?activity_type=1"));
        settle();
        assertEquals("share to WEIXIN: web page " + page + " (邀请好友)\n", shared());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // An ordinary share leaves the page open.
        assertFalse(web.isFinishing());
    }

    @Test
    public void bridgeShareOfAGameResultHandsTheRewardToTheRoomAndCloses() throws Exception {
        loggedInAs(PHONE);
        String page = baseUrl + "h5/invite?activity_type=2";
        Activity web = launch(CommonWebActivity.class, new Intent().putExtra("web_url", page));
        // Registered only for this share and unregistered in finally, so events from later tests
        // never reach it.
        Room room = new Room();
        EventBus.getDefault().register(room);
        try {
            js(web, "shareAction", sharePayload(4, page, 2));
            settle();
        } finally {
            EventBus.getDefault().unregister(room);
        }
        // activity_type 2 reaches the room as the reward, the page closes, and no share log
        // request is sent, unlike the type 1 share above.
        assertEquals(Arrays.asList(2), room.rewards);
        assertTrue(web.isFinishing());
        assertFalse(server.requests().toString().contains("/share/add-log"));
    }

    /** Stands where the game room listens for the reward of a shared result. */
    public static class Room {
        /**
         * The activity type of each event received, in order.
         */
        final List<Integer> rewards = new ArrayList<>();

        @Subscribe
        public void onEvent(ShareSuccessEvent holder) {
            rewards.add(holder.activityType);
        }
    }

    @Test
    public void bridgeQqShareWaitsForTheStoragePermission() throws Exception {
        String page = baseUrl + "h5/share";
        Activity web = launch(CommonWebActivity.class, new Intent().putExtra("web_url", page));
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        ShadowLog.clear();
        js(web, "shareAction", sharePayload(6, page, 0));
        // A QQ share asks for storage first; below, a denial is passed back as the system would
        // pass it.
        ShadowActivity.PermissionsRequest asked = shadowOf(web).getLastRequestedPermission();
        assertEquals(Arrays.asList(storage), Arrays.asList(asked.requestedPermissions));
        web.onRequestPermissionsResult(asked.requestCode, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("权限被拒绝，请在设置中开启", ShadowToast.getTextOfLatestToast());
        // After the denial the tip opens the app's details page in the system settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(web).getNextStartedActivity().getAction());

        // the user grants it on the settings page the tip opened, and shares again
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        js(web, "shareAction", sharePayload(6, page, 0));
        settle();
        assertEquals("share to QQ: web page " + page + " (分享战绩)\n", shared());
        // showedToast finds the grant toast even though the success toast came after it.
        assertTrue(ShadowToast.showedToast("授权成功!"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bridgeCopiesAndToasts() throws Exception {
        Activity web = launch(CommonWebActivity.class, new Intent().putExtra("web_url", baseUrl + "h5/invite-code"));
        // The argument goes to the clipboard and a toast confirms it.
        js(web, "pageCopyString", "ABC123");
        settle();
        ClipboardManager clip = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ABC123", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // showToast shows the page's text as it is.
        js(web, "showToast", "邀请码已发送");
        settle();
        assertEquals("邀请码已发送", ShadowToast.getTextOfLatestToast());
    }

    // ---- job 24: share to a platform

    @Test
    public void shareScreenSharesToEachPlatformItsWay() throws Exception {
        Activity share = launch(ShareActivity.class);
        ShadowLog.clear();
        // The friend button shares a web page to WEIXIN_CIRCLE.
        share.findViewById(R.id.tv_share_friend).performClick();
        settle();
        assertEquals("share to WEIXIN_CIRCLE: web page https://h5.shop.example/store/index.html#/ (我成功抓到娃娃啦~就在爱娃娃！)\n", shared());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        ShadowLog.clear();
        // The sina button shares a text with the share drawable as its picture, not a web page.
        share.findViewById(R.id.tv_share_sina).performClick();
        settle();
        assertEquals("share to SINA: 哇塞+@示例账号：我成功抓到娃娃啦~+一起在线抓娃娃，就在哆哆抓娃娃！, picture from drawable "
                + R.drawable.share + "\n", shared());

        // no Qzone and no QQ client on this phone
        ShadowLog.clear();
        share.findViewById(R.id.tv_share_qqzone).performClick();
        settle();
        // No QQ client is installed, so nothing is logged and the not-installed toast shows.
        assertEquals("", shared());
        assertEquals("未安装该应用", ShadowToast.getTextOfLatestToast());
    }

    // ---- job 25: push

    @Test
    public void theRegistrationIdReachesTheServer() throws Exception {
        loggedInAs(PHONE);
        // Launching the splash screen is what sends the push registration id.
        launch(SplashActivity.class);
        String id = JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication());
        // The id JPush reports here becomes the server's pushToken for the user.
        waitUntil(() -> id.equals(server.user(PHONE).pushToken));
        // The body carries the user's server id as device_id next to the registration id.
        assertTrue(server.requests().contains("POST /user/app-push-token device_id=" + server.user(PHONE).id + "&registration_id=" + id));
    }

    @Test
    public void anOpenedNotificationOpensItsTarget() throws Exception {
        loggedInAs(PHONE);
        // Type 2 with "orders" opens the order list; type 1 with a URL opens it in the web screen.
        Activity target = openNotification("{\"type\":2,\"data\":\"orders\"}");
        assertTrue(target instanceof MyOrderListActivity);
        assertTrue(openNotification("{\"type\":1,\"data\":\"" + baseUrl + "h5/index\"}") instanceof CommonWebActivity);
    }

    @Test
    public void pushTargetsNeedALoginAndOnlyOpenedNotificationsOpenAnything() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A notification that is only received starts nothing.
        app.sendBroadcast(push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":2,\"data\":\"orders\"}"));
        settle();
        assertNull(shadowOf(app).getNextStartedActivity());
        // An opened notification without a login ends on the login screen instead of its target.
        assertTrue(openNotification("{\"type\":2,\"data\":\"orders\"}") instanceof ThirdPartyLoginActivity);
    }

    /** The push service's broadcast for a tapped notification; returns the screen it ends on. */
    private Activity openNotification(String extras) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(push(JPushInterface.ACTION_NOTIFICATION_OPENED, extras));
        Intent[] next = new Intent[1];
        // The one-element array keeps the popped intent out of the lambda, since
        // getNextStartedActivity removes what it returns.
        waitUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        // The receiver starts the blank activity, which finishes at once after starting the real
        // target; follow returns that target.
        Activity blank = startIntent(next[0]);
        assertTrue(blank instanceof JPushBlankActivity);
        assertTrue(blank.isFinishing());
        return follow(blank);
    }

    private static Intent push(String action, String extras) {
        // Category and package are the app's, so the broadcast reaches its receiver; EXTRA_EXTRA
        // holds the JSON with type and data.
        return new Intent(action).addCategory("com.melmevio.ddzwawa").setPackage("com.melmevio.ddzwawa")
                .putExtra(JPushInterface.EXTRA_TITLE, "哆哆抓娃娃").putExtra(JPushInterface.EXTRA_MSG_ID, "1")
                .putExtra(JPushInterface.EXTRA_EXTRA, extras);
    }

    // ---- job 26: usage reports

    @Test
    public void theOpenLogCarriesTheLastOnlineDurationAfterABreakOfMoreThanThreeMinutes() throws Exception {
        // last run: online for 103 s, put in the background 10 minutes ago; now the app's process starts again
        int now = (int) (System.currentTimeMillis() / 1000);
        // Ten minutes ago in seconds, more than the three-minute break the test name speaks of.
        PreferenceHelper.getInstance().putInt(StatisticsHelper.KEY_LAST_PAUSE_TIME, now - 600);
        PreferenceHelper.getInstance().putInt(StatisticsHelper.KEY_LAST_APP_ONLINE_TIME, 103);
        // Set as a fresh process would have it.
        StatisticsHelper.firstLaunch = true;
        launch(SplashActivity.class);
        // Moves the clock 3500 ms, so work the splash screen schedules with a delay gets to run.
        advance(3500);
        // The stored 103 seconds come back as the duration.
        waitUntil(() -> server.requests().toString().contains("GET /user/open-log?duration=103&netType="));
    }

    @Test
    public void roomAndAppReportsReachTheServerWithTheirParameters() throws Exception {
        loggedInAs(PHONE);
        StatisticsHelper stats = StatisticsHelper.getInstance();
        // as the game room does: queue joined, then the turn comes
        stats.setRoomId("201");
        stats.setWatchNum("3");
        stats.setQueueNum("2");
        stats.setNowQueueNum("1");
        long before = System.currentTimeMillis();
        stats.recordStartTime();
        // Reported after the turn came: type=1 and a startTime in seconds.
        stats.reportRoomTime();
        waitUntil(() -> !last("GET /user/add-duration?").isEmpty());
        String room = last("GET /user/add-duration?");
        for (String p : new String[]{"room_r_id=201", "watch_num=3", "queue_num=2", "now_queue_num=1", "type=1"}) {
            assertTrue(room, room.contains(p));
        }
        // substring(4) drops "GET ", and the dummy scheme and host let Uri parse the path and
        // query that remain.
        long start = Long.parseLong(Uri.parse("http://h/" + room.substring(4)).getQueryParameter("startTime"));
        // In seconds: between before/1000 and now, both divided by 1000.
        assertTrue(room, start >= before / 1000 && start <= System.currentTimeMillis() / 1000); // in seconds
        // queue left before the turn: the session time goes in milliseconds
        stats.recordStartTime();
        // A session time is type=2 and its startTime is in milliseconds, as the check below shows.
        stats.reportSessionTime();
        // Waits for type=2, since the latest add-duration request could still be the type 1 one.
        waitUntil(() -> last("GET /user/add-duration?").contains("type=2"));
        start = Long.parseLong(Uri.parse("http://h/" + last("GET /user/add-duration?").substring(4)).getQueryParameter("startTime"));
        assertTrue(start >= before && start <= System.currentTimeMillis());

        stats.uploadContent("[\"{\\\"message\\\":\\\"outTime\\\"}\"]");
        stats.reportAction("android", "login", "0");
        waitUntil(() -> !last("POST /app/add-log").isEmpty() && !last("POST /order/report").isEmpty());
        // The body is form-encoded, so the check matches the URL-encoded start of the JSON
        // content.
        assertTrue(last("POST /order/report").contains("content=%5B%22%7B%5C%22message%5C%22%3A%5C%22outTime"));
        // Plus signs go back to spaces before decoding, so a %2B that decodes to a plus keeps it.
        String log = Uri.decode(last("POST /app/add-log").replace('+', ' '));
        assertTrue(log, log.contains("\"action\":\"login\"") && log.contains("\"clientType\":\"android\"") && log.contains("\"result\":\"0\""));
    }

    /**
     * Returns the latest logged request starting with prefix, or "" when there is none, which is
     * what the isEmpty waits test.
     */
    private String last(String prefix) {
        String found = "";
        for (String request : server.requests()) {
            if (request.startsWith(prefix)) {
                found = request;
            }
        }
        return found;
    }

    // ---- job 27: the watermark demo

    @Test
    public void watermarkDemoShowsTheSourceAndTheMarkedPicture() throws Exception {
        // Registered before launch, so the screen's remote picture fails at once and never reaches
        // the network.
        refuseOutsideHosts();
        Activity demo = launch(ScreenCaptureActivity.class);
        Bitmap source = ((BitmapDrawable) ((ImageView) demo.findViewById(R.id.sour_pic)).getDrawable()).getBitmap();
        Bitmap marked = ((BitmapDrawable) ((ImageView) demo.findViewById(R.id.wartermark_pic)).getDrawable()).getBitmap();
        // The marked picture keeps the source's size but differs in its pixels.
        assertEquals(source.getWidth(), marked.getWidth());
        assertEquals(source.getHeight(), marked.getHeight());
        assertFalse(source.sameAs(marked));
        assertTrue(texts(demo).toString(), texts(demo).size() > 1);
        // The send box goes to the app's socket client, which is not connected here: nothing is sent.
        ((android.widget.EditText) demo.findViewById(R.id.et_send_msg)).setText("你好");
        // The tap must not throw even with nothing connected.
        demo.findViewById(R.id.btn_send_msg).performClick();
        settle();
    }

    /** The demo also loads a picture from an outside host; tests contact none, so that load fails here. */
    private static void refuseOutsideHosts() {
        // Replaces Glide's loader for GlideUrl, so every URL load fails with an IOException
        // instead of opening a connection.
        Glide.get(RuntimeEnvironment.getApplication()).register(GlideUrl.class, InputStream.class,
                new ModelLoaderFactory<GlideUrl, InputStream>() {
                    @Override
                    public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
                        // One fetcher per URL; getId gives the URL string as its cache key, and
                        // cleanup and cancel have nothing to release.
                        return (url, width, height) -> new DataFetcher<InputStream>() {
                            public InputStream loadData(Priority priority) throws IOException {
                                throw new IOException("no outside host in tests: " + url);
                            }
                            public void cleanup() {
                            }
                            public String getId() {
                                return url.toString();
                            }
                            public void cancel() {
                            }
                        };
                    }

                    @Override
                    public void teardown() {
                    }
                });
    }

    // ---- helpers

    private static String sharePayload(int shareType, String page, int activityType) {
        // The title depends on the page: paths with /invite get the invite title, all others the
        // result title; both appear in the share logs checked above.
        return "{\"share_type\":" + shareType + ",\"shareUrl\":\"" + page + "\",\"previewImgURL\":\"\",\"title\":\""
                + (page.contains("/invite") ? "邀请好友" : "分享战绩") + "\",\"shareDesc\":\"一起抓娃娃\",\"activity_type\":" + activityType + "}";
    }

    private static WebView webView(Activity activity) {
        List<View> found = new ArrayList<>();
        find(activity.getWindow().getDecorView(), found);
        // Exactly one WebView in the window, or the test fails.
        assertEquals(1, found.size());
        return (WebView) found.get(0);
    }

    private static void find(View view, List<View> out) {
        if (view instanceof WebView) {
            out.add(view);
        }
        // Walks the view tree depth first, adding every WebView it meets.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Calls a method of the page's "awwJsApi" object as the page's script does: on the WebView's JavaBridge thread. */
    private static void js(Activity page, String method, String argument) throws Exception {
        // The object the activity added under "awwJsApi".
        Object bridge = shadowOf(webView(page)).getJavascriptInterface("awwJsApi");
        Method m = bridge.getClass().getMethod(method, String.class);
        // Only methods with this annotation can be called from a page script, so a method without
        // it is a failure.
        assertTrue(m.isAnnotationPresent(JavascriptInterface.class));
        // A thread of its own, as the page's calls do not arrive on the main thread; code in the
        // bridge that touches views must post to it.
        HandlerThread thread = new HandlerThread("JavaBridge");
        thread.start();
        CountDownLatch done = new CountDownLatch(1);
        Throwable[] failure = new Throwable[1];
        // Any failure is kept and rethrown on the test thread, since an exception on the handler
        // thread would not fail the test.
        new Handler(thread.getLooper()).post(() -> {
            try {
                m.invoke(bridge, argument);
            } catch (Throwable t) {
                failure[0] = t;
            }
            done.countDown();
        });
        // Up to 10 seconds for the call; quitSafely lets messages already queued on the thread
        // finish.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        thread.quitSafely();
        if (failure[0] != null) {
            // A failing bridge method shows up as an InvocationTargetException wrapping its own
            // exception.
            throw new AssertionError(failure[0]);
        }
    }

    /** What the UMeng share stand-in was given to share. */
    private static String shared() {
        StringBuilder out = new StringBuilder();
        // One line per "ShareAction" log entry; the result is empty when nothing was shared.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ShareAction")) {
            out.append(item.msg).append('\n');
        }
        return out.toString();
    }
}
