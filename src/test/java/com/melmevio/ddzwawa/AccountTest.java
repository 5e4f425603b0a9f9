/*
 * Runs the account jobs as a user would: it launches through the splash, types into fields and
 * taps views with real down and up touch events, then checks screens, toasts, dialogs and stored
 * preferences against the requests the local server recorded. Tests that begin behind the login
 * call loggedInAs first, and server.set changes what the server answers before a launch.
 * launchApp, updateDialog and tap build on AppTestBase's clock and activity helpers.
 */
package com.melmevio.ddzwawa;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melmevio.ddzwawa.download.UpdataManagerService;
import com.melmevio.ddzwawa.ui.home.view.LoginActivity;
import com.melmevio.ddzwawa.ui.home.view.MainActivity;
import com.melmevio.ddzwawa.ui.home.view.MyPersonalActivity;
import com.melmevio.ddzwawa.ui.home.view.SettingActivity;
import com.melmevio.ddzwawa.ui.home.view.SplashActivity;
import com.melmevio.ddzwawa.ui.home.view.ThirdPartyLoginActivity;
import com.melmevio.ddzwawa.ui.webview.CommonWebActivity;
import com.yyjr.commonlib.util.PreferenceHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 1-5 (launch, phone login, WeChat login, update check, log out and re-login) as a user runs
 * them, against the server stand-in.
 */
public class AccountTest extends AppTestBase {

    /**
     * Every test uses this one number, so server.user(PHONE) and server.smsCode(PHONE) find the
     * account that the test logged in or created.
     */
    private static final String PHONE = "13800138000";

    @Test
    public void launchCachesConfigAndOpensLoginOrHome() throws Exception {
        Activity login = launchApp();
        assertTrue(login instanceof ThirdPartyLoginActivity);
        assertTrue(texts(login).contains("手机号登录"));
        // The launch stored the agreement link. The expected value strips one trailing slash from
        // baseUrl before appending "/h5/agreement", so the two parts join with a single slash.
        assertEquals(baseUrl.replaceAll("/$", "") + "/h5/agreement", PreferenceHelper.getInstance().getString("login_agreement"));

        loggedInAs(PHONE);
        // This is set before the launch, so the config the splash fetches carries skin 2.
        server.set("skin", 2);
        Activity home = launchApp();
        assertTrue(home instanceof MainActivity);
        // A doll name from the server's list showing means that home's list has loaded.
        waitUntil(() -> texts(home).contains("棕色小熊"));
        // skin 2 from the config: festive layout, the lantern instead of the toolbar
        assertEquals(View.VISIBLE, home.findViewById(R.id.m_miv_lantern).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.home_title).getVisibility());

        // the login screen and home both check the app's own version: no dialog, the server's latest is the app's
        String check = "POST /app/version appVersion=" + BuildConfig.VERSION_NAME + "&clientType=andriod";
        // One check comes from the first launch's login screen and one from home, so the wait is
        // for exactly two.
        waitUntil(() -> server.requests().stream().filter(r -> r.startsWith("POST /app/version")).count() == 2);
        // Both checks must carry the app's own version name and the clientType string exactly as
        // the app sends it.
        assertEquals(2, server.requests().stream().filter(check::equals).count());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void configFailureOpensHomesErrorPageAndRetryLoadsTheList() throws Exception {
        MockWebServer outage = new MockWebServer();
        // Every request to this server gets a 503, so the config the splash asks for fails.
        outage.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setResponseCode(503);
            }
        });
        outage.start();
        System.setProperty("domain.aiwawa", outage.url("/").toString());
        try {
            Activity home = launchApp();
            assertTrue(home instanceof MainActivity);
            settle();
            View error = home.findViewById(R.id.net_error_view);
            assertTrue(error.isShown());
            assertTrue(texts(home).contains("唉呀~网络链接失败了哟~"));

            // The property is re-pointed before the retry tap, so the retry reaches the working
            // server and the list loads.
            System.setProperty("domain.aiwawa", baseUrl);
            tap(error);
            waitUntil(() -> texts(home).contains("棕色小熊"));
            assertFalse(error.isShown());
        } finally {
            // This server belongs to the test alone, and the base class's @After shuts down only
            // the main one, so it is shut down here even when an assertion fails.
            outage.shutdown();
        }
    }

    @Test
    public void phoneLoginWithTheSmsCodeOpensHome() throws Exception {
        Activity third = launchApp();
        tap(third.findViewById(R.id.m_rl_phone_login));
        Activity login = follow(third);
        assertTrue(login instanceof LoginActivity);

        tap(login.findViewById(R.id.m_txt_scheme));
        // Taking the agreement intent here keeps follow(login) below from returning it instead of
        // home.
        Intent agreement = shadowOf(login).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals(PreferenceHelper.getInstance().getString("login_agreement"), agreement.getStringExtra("web_url"));

        type(login, R.id.m_et_phone, PHONE);
        tap(login.findViewById(R.id.m_get_code));
        // The server records each code it issues, so waiting on that record means the request
        // arrived.
        waitUntil(() -> server.smsCode(PHONE) != null);
        waitUntil(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // One second of app clock lets the countdown tick, after which the button's label starts
        // with the resend text.
        advance(1000);
        assertTrue(((TextView) login.findViewById(R.id.m_get_code)).getText().toString().startsWith("重发"));

        // This types the very code the server issued, so the login succeeds.
        type(login, R.id.m_et_code, server.smsCode(PHONE));
        tap(login.findViewById(R.id.m_cb_scheme));
        tap(login.findViewById(R.id.btn_login));
        Activity home = follow(login);
        assertTrue(home instanceof MainActivity);
        // A number new to the server registers, and the type extra tells home so.
        assertEquals("register", home.getIntent().getStringExtra("type"));
        assertNotNull(server.user(PHONE));
        assertEquals(server.user(PHONE).id, PreferenceHelper.getInstance().getInt("user_id"));
    }

    @Test
    public void loginRefusesAnEmptyPhoneAnEmptyCodeAMissingAgreementAndAWrongCode() throws Exception {
        // The screen is opened directly without the splash, so no launch has cached anything.
        Activity login = launch(LoginActivity.class);
        type(login, R.id.m_et_phone, "  ");
        type(login, R.id.m_et_code, "123456");
        tap(login.findViewById(R.id.btn_login));
        assertEquals("请输入手机号！", ShadowToast.getTextOfLatestToast());
        tap(login.findViewById(R.id.m_get_code));
        assertEquals("请输入手机号！", ShadowToast.getTextOfLatestToast());

        type(login, R.id.m_et_phone, PHONE);
        Thread.sleep(350); // a person's pace: the code button drops taps within 300 ms
        tap(login.findViewById(R.id.m_get_code));
        waitUntil(() -> server.smsCode(PHONE) != null);
        type(login, R.id.m_et_code, "  ");
        tap(login.findViewById(R.id.btn_login));
        assertEquals("请输入验证码！", ShadowToast.getTextOfLatestToast());
        // This picks a six-digit code sure to differ from the issued one: if the server issued
        // "000000", "111111" is typed, otherwise "000000".
        String wrong = server.smsCode(PHONE).equals("000000") ? "111111" : "000000";
        type(login, R.id.m_et_code, wrong);
        tap(login.findViewById(R.id.btn_login));
        // With the box unticked, the agreement toast shows even for a wrong code, so that check
        // runs before any login request.
        assertEquals("请勾选已阅读并同意协议！", ShadowToast.getTextOfLatestToast());

        tap(login.findViewById(R.id.m_cb_scheme));
        tap(login.findViewById(R.id.btn_login));
        // The login request goes out only once the box is ticked; settle then lets the server's
        // refusal arrive.
        waitUntil(() -> server.requests().stream().anyMatch(r -> r.startsWith("POST /user/login?")));
        settle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(PreferenceHelper.getInstance().getString("session_id").length() > 0);
    }

    @Test
    public void pictureCaptchaWhenTheServerAsksForIt() throws Exception {
        // With this set, the server asks for a picture code before it sends an SMS code.
        server.set("captcha", true);
        Activity login = launchApp(); // caches base_url, which the captcha picture URL starts with
        tap(login.findViewById(R.id.m_rl_phone_login));
        login = follow(login);
        type(login, R.id.m_et_phone, PHONE);
        tap(login.findViewById(R.id.m_get_code));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && !server.captcha().isEmpty());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("GET /user/captcha?")));

        ((EditText) dialog.findViewById(R.id.m_et_code)).setText("0000".equals(server.captcha()) ? "1111" : "0000");
        tap(dialog.findViewById(R.id.btn_confirm));
        waitUntil(() -> dialog.findViewById(R.id.txt_hint).isShown());
        // A wrong picture code shows the dialog's hint, and no SMS code is issued.
        assertNull(server.smsCode(PHONE));

        ((EditText) dialog.findViewById(R.id.m_et_code)).setText(server.captcha());
        Thread.sleep(350);
        tap(dialog.findViewById(R.id.btn_confirm));
        waitUntil(() -> !dialog.isShowing());
        // The right picture code closes the dialog and gets the SMS code sent.
        assertNotNull(server.smsCode(PHONE));
        advance(1000);
        assertTrue(((TextView) login.findViewById(R.id.m_get_code)).getText().toString().startsWith("重发"));
    }

    @Test
    public void wechatLoginOpensHome() throws Exception {
        Activity third = launch(ThirdPartyLoginActivity.class);
        // The WeChat row leads straight to home, with no screen in between.
        tap(third.findViewById(R.id.m_rl_wechat_login));
        Activity home = follow(third);
        assertTrue(home instanceof MainActivity);
        assertEquals("register", home.getIntent().getStringExtra("type"));
        // The server keyed the new account by the openid and gave it that nickname.
        assertEquals("微信用户", server.user("stand-in-openid-0001").profile.get("nickname"));
        assertEquals(server.user("stand-in-openid-0001").id, PreferenceHelper.getInstance().getInt("user_id"));
        assertTrue(third.isFinishing());
    }

    @Test
    public void optionalUpdateOnTheLoginScreenCanBeClosed() throws Exception {
        // Without min_version, the dialog keeps its close button, and tapping it dismisses the
        // dialog.
        server.set("latest_version", "1.5.0");
        launch(ThirdPartyLoginActivity.class);
        Dialog dialog = updateDialog();
        assertEquals("1.5.0", ((TextView) dialog.findViewById(R.id.tv_current_version)).getText().toString());
        assertEquals(2, ((ListView) dialog.findViewById(R.id.lv_update_list)).getCount());
        tap(dialog.findViewById(R.id.iv_close));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void forcedUpdateOnHomeOnlyLeadsToTheDownload() throws Exception {
        loggedInAs(PHONE);
        server.set("latest_version", "2.0.0");
        // Setting min_version as well forces the update: the close button is hidden, and back does
        // not dismiss the dialog.
        server.set("min_version", "1.5.0");
        Activity home = launch(MainActivity.class);
        Dialog dialog = updateDialog();
        assertFalse(dialog.findViewById(R.id.iv_close).isShown());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        tap(dialog.findViewById(R.id.tv_update_btn));
        assertFalse(dialog.isShowing());
        Intent download = shadowOf(home).getNextStartedService();
        assertEquals(UpdataManagerService.class.getName(), download.getComponent().getClassName());
        // The apk link is baseUrl plus "download/ddzwawa-", then the version, then ".apk", which
        // here gives "download/ddzwawa-2.0.0.apk".
        assertEquals(baseUrl + "download/ddzwawa-2.0.0.apk", download.getStringExtra("apkUrl"));
        // Robolectric only records a started service, so the test creates it with the same intent
        // and runs its start command itself.
        Robolectric.buildService(UpdataManagerService.class, download).create().startCommand(0, 1);
        assertEquals("正在下载新版本", ShadowToast.getTextOfLatestToast());
        // the stand-in serves no apk: the download fails and says so
        waitUntil(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.requests().contains("GET /download/ddzwawa-2.0.0.apk"));
    }

    @Test
    public void logOutFromSettingsOpensTheLoginScreen() throws Exception {
        loggedInAs(PHONE);
        Activity personal = launch(MyPersonalActivity.class);
        tap(personal.findViewById(R.id.title_right));
        Activity settings = follow(personal);
        assertTrue(settings instanceof SettingActivity);
        tap(settings.findViewById(R.id.btn_login_out));
        // The log-out confirmation is a framework DialogFragment, found by its "GameDialog" tag.
        DialogFragment confirm = (DialogFragment) settings.getFragmentManager().findFragmentByTag("GameDialog");
        assertEquals("是否退出登录?", ((TextView) confirm.getView().findViewById(R.id.txt_content)).getText().toString());
        tap(confirm.getView().findViewById(R.id.gs_sure));
        assertTrue(follow(settings) instanceof ThirdPartyLoginActivity);
        assertTrue(settings.isFinishing());
        assertTrue("the next launch asks for a login again", launchApp() instanceof ThirdPartyLoginActivity);
    }

    @Test
    public void expiredSessionLeadsToTheLoginScreen() throws Exception {
        // This fresh server never issued this session id, so home opens but the server refuses the
        // user's detail request.
        PreferenceHelper.getInstance().putString("session_id", "0123456789abcdef0123456789abcdef");
        Activity home = launchApp();
        assertTrue(home instanceof MainActivity);
        tap(home.findViewById(R.id.m_rl_to_personal));
        Activity personal = follow(home);
        assertTrue(personal instanceof MyPersonalActivity);
        waitUntil(personal::isFinishing);
        // The personal screen asks for the user's details and, once refused, opens the login
        // screen and finishes.
        assertTrue(server.requests().contains("GET /user-info/detail"));
        assertEquals(ThirdPartyLoginActivity.class.getName(), shadowOf(personal).getNextStartedActivity().getComponent().getClassName());
        assertNull("one login screen for all the open screens", shadowOf(home).getNextStartedActivity());
        assertTrue(home.isFinishing());
    }

    @Test
    public void aScreenTheSystemDestroysLeavesTheEventBus() throws Exception {
        loggedInAs(PHONE);
        Activity personal = launch(MyPersonalActivity.class);
        // This destroys the screen as the system would, without finish(), and then checks that it
        // has left the EventBus.
        new Instrumentation().callActivityOnDestroy(personal);
        assertFalse(EventBus.getDefault().isRegistered(personal));
    }

    /** Launches the app as the launcher does and follows the splash to the screen it opens. */
    private Activity launchApp() throws Exception {
        Activity splash = launch(SplashActivity.class);
        // 3500 ms of app clock runs the splash past its countdown, so it starts the next screen.
        advance(3500);
        return follow(splash);
    }

    private Dialog updateDialog() throws Exception {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the update dialog has the update button, so a showing dialog of any other kind
        // fails here.
        assertNotNull(dialog.findViewById(R.id.tv_update_btn));
        return dialog;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A finger's tap: down and up on the view, so a view that is not clickable takes no click. */
    private void tap(View view) {
        // A frame runs first, so layout and pending posts settle before the touch.
        advance(16);
        // A hidden view would take the events without a click, so the test fails here instead.
        assertTrue("not on screen: " + view, view.isShown());
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down, a short press that ends well before a long
        // press would fire; the frame after it runs the click the view posts on ACTION_UP.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        advance(16);
    }
}
