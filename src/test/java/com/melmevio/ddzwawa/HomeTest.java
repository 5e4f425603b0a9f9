/*
 * Drives the logged-in home screen (MainActivity) under Robolectric and checks what it shows, what
 * it starts and what it asks the server. Each test first goes through home(), which logs the user
 * in, launches the screen with a "type" extra and waits for the first page of rooms. Tests then
 * act through synthetic touches, scrolls, key presses or direct clicks. They assert on on-screen
 * texts, view visibility, the intents recorded on the activity's shadow, toasts and dialogs, and
 * the request log and user record kept by the shared server object. Asynchronous replies are read
 * only after the inherited waitUntil, advance, pass or settle calls.
 */
package com.melmevio.ddzwawa;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melmevio.ddzwawa.bean.HomeListBean;
import com.melmevio.ddzwawa.ui.home.view.MainActivity;
import com.melmevio.ddzwawa.ui.home.view.MyPersonalActivity;
import com.melmevio.ddzwawa.ui.home.view.PlayGameActivity;
import com.melmevio.ddzwawa.ui.home.view.SplashActivity;
import com.melmevio.ddzwawa.ui.webview.CommonWebActivity;
import com.yyjr.commonlib.widget.banner.BGABanner;
import com.yyjr.commonlib.widget.refresh.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 6-10: the home screen of a logged-in user (MainActivity) against the server stand-in. */
public class HomeTest extends AppTestBase {

    /**
     * Account every test logs in as; it is also the key for reading and changing that user's
     * record on the server, such as coins or notices.
     */
    private static final String PHONE = "13800138000";

    /** Home as the login screen opens it for a user who logged in ("login") or just registered ("register"). */
    private MainActivity home(String type) throws Exception {
        // The session must exist before launch, because the screen loads the user's data as it
        // starts.
        loggedInAs(PHONE);
        MainActivity main = launch(MainActivity.class, new Intent().putExtra("type", type));
        // Waits for the adapter to hold rooms and for a known room name to show, so no test
        // asserts on a half-loaded page.
        waitUntil(() -> rooms(main).size() > 0 && texts(main).contains("棕色小熊"));
        return main;
    }

    /**
     * Reads the adapter's data, not its laid-out rows, so rooms scrolled off screen are counted
     * too.
     */
    private static List<String> rooms(MainActivity main) {
        List<String> names = new ArrayList<>();
        RecyclerView list = main.findViewById(R.id.m_rv_room_list);
        for (Object room : ((BaseQuickAdapter) list.getAdapter()).getData()) {
            names.add(((HomeListBean.ModelBean) room).product_name);
        }
        return names;
    }

    /**
     * Prefix match: "GET /room/room-list" counts every page fetched, while a prefix with the full
     * query, such as "...&page=3", counts just that one page.
     */
    private int requests(String prefix) {
        int n = 0;
        for (String r : server.requests()) {
            n += r.startsWith(prefix) ? 1 : 0;
        }
        return n;
    }

    /** A finger moving vertically over the view from y0 to y1 (view coordinates). */
    private void drag(View view, float y0, float y1) {
        // One down time for the whole gesture; event times step 10 ms apart, so the finger lifts
        // at t + 120 ms.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        // Ten evenly spaced moves. For y0 = 50 and y1 = 850, move 1 is at 130 and move 10 at 850,
        // so the UP lands where the last move ended.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y1, 0));
    }

    /** A finger scrolling the list down to its end (or scrolling back up with a negative step). */
    private void scroll(RecyclerView list, int step) {
        // A positive step scrolls down and a negative one up. advance(20) after each step lets
        // load-more callbacks run, and if they append rows the loop keeps going until the real
        // end.
        while (list.canScrollVertically(step)) {
            list.scrollBy(0, step);
            advance(20);
        }
    }

    /**
     * Returns only the newest dialog that is still showing. A waitUntil on it therefore waits out
     * the gap between one dialog closing and the next one opening.
     */
    private static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The texts of a dialog's shown text views. */
    private static List<String> texts(Dialog d) {
        List<String> out = new ArrayList<>();
        collect(d.getWindow().getDecorView(), out);
        return out;
    }

    /**
     * Pre-order walk. A view that is not VISIBLE is skipped together with its whole subtree, so
     * its children are never read even if they are themselves visible.
     */
    private static void collect(View v, List<String> out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            out.add(((TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof ViewGroup && v.getVisibility() == View.VISIBLE && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    @Test
    public void firstPageOfRoomsShows() throws Exception {
        MainActivity main = home("login");
        // The first load asks for page 1 with a page size of 10.
        assertTrue(requests("GET /room/room-list?pageSize=10&page=1") > 0);
        assertEquals(10, rooms(main).size());
        // Index 9 is the last room of that first page.
        assertEquals("独角兽", rooms(main).get(9));
        List<String> shown = texts(main);
        assertTrue(shown.toString(), shown.contains("粉色兔子") && shown.contains("原价: 15") && shown.contains("空闲中"));
        // balance of the new user (register gift), white toolbar skin
        assertTrue(shown.contains("30"));
        // Default skin: the plain title shows and the lantern stays hidden.
        // festiveSkinFromTheConfig checks the reverse.
        assertEquals(View.VISIBLE, main.findViewById(R.id.home_title).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.m_miv_lantern).getVisibility());
    }

    @Test
    public void pullToRefreshShowsWhatChanged() throws Exception {
        MainActivity main = home("login");
        // The balance is changed on the server before the pull, so "99" can only appear if the
        // refresh fetched the user again.
        server.user(PHONE).coins = 99;
        // Baseline count, so the later check proves that this refresh made a new room-list
        // request.
        int before = requests("GET /room/room-list");
        SmartRefreshLayout layout = main.findViewById(R.id.m_refresh_layout);
        // Pulls from y = 50 down to 80% of the layout's height, far enough to start a refresh.
        drag(layout, 50, layout.getHeight() * 0.8f);
        assertTrue(layout.isRefreshing());
        // Waits for both the new balance and the end of the refresh animation.
        waitUntil(() -> texts(main).contains("99") && !layout.isRefreshing());
        assertTrue(requests("GET /room/room-list") > before);
        // At least two banner requests: one when the screen opened and one from the refresh.
        assertTrue(requests("GET /banner/index") >= 2);
    }

    @Test
    public void loadMoreAddsTheNextPageAndEndsWithTheLastOne() throws Exception {
        MainActivity main = home("login");
        RecyclerView list = main.findViewById(R.id.m_rv_room_list);
        // Scrolling to the end of the list triggers the load of page 2.
        scroll(list, 60);
        // Page 2 holds two rooms: 10 + 2 = 12.
        waitUntil(() -> rooms(main).size() == 12);
        assertEquals(1, requests("GET /room/room-list?pageSize=10&page=2"));
        pass(1000, 16);
        scroll(list, 60);
        // The new rooms are now on screen, not just in the adapter.
        assertTrue(texts(main).toString(), texts(main).contains("长颈鹿"));
        // a room of the second page opens that room
        list.findViewHolderForAdapterPosition(11).itemView.performClick();
        Intent room = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayGameActivity.class.getName(), room.getComponent().getClassName());
        // Position 11 is the second room of page 2. Its id and name travel as extras to the game
        // screen.
        assertEquals("1011", room.getStringExtra("roomid"));
        assertEquals("小猪佩佩", room.getStringExtra("product_name"));
        // page 3 is empty: the list says so and asks no more
        waitUntil(() -> requests("GET /room/room-list?pageSize=10&page=3") == 1);
        pass(1000, 16);
        scroll(list, 60);
        assertTrue(texts(main).contains("没有更多房间了"));
        // Scrolling up and back down gives the list a second chance to ask for more.
        scroll(list, -60);
        scroll(list, 60);
        settle();
        // Still one request for page 3: after an empty page the list stops loading more.
        assertEquals(1, requests("GET /room/room-list?pageSize=10&page=3"));
        assertEquals(12, rooms(main).size());
    }

    @Test
    public void aTapThatEndsInARoomsRoundedCornerOpensTheRoom() throws Exception {
        MainActivity main = home("login");
        RecyclerView list = main.findViewById(R.id.m_rv_room_list);
        // The holder only exists once the row is laid out.
        waitUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        View room = list.findViewHolderForAdapterPosition(1).itemView;
        long t = SystemClock.uptimeMillis();
        // DOWN at the centre of the room and UP at (1, 1), a corner of the same view, must still
        // count as a click on the room.
        room.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, room.getWidth() / 2f, room.getHeight() / 2f, 0));
        room.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        advance(100);
        assertEquals(PlayGameActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bannerTapOpensItsTarget() throws Exception {
        MainActivity main = home("login");
        View banner = main.findViewById(R.id.iv_banner);
        // Height is 0 until the banner is measured; tapping before that would hit nothing.
        waitUntil(() -> banner.getVisibility() == View.VISIBLE && banner.getHeight() > 0);
        // the user holds the banner on its first page (auto-play would move on every 3 s)
        ((BGABanner) banner).setAutoPlayAble(false);
        ((BGABanner) banner).setCurrentItem(0);
        settle();
        // the page shown (the banner has one page per image side by side)
        ViewPager pager = (ViewPager) ((ViewGroup) banner).getChildAt(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page whose left edge equals the pager's scroll offset is the one currently
            // shown. Its neighbours sit beside it and must not be clicked.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
            }
        }
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        // The banner's target is the sign-center page under the server's h5 path.
        assertEquals(baseUrl + "h5/sign-center", web.getStringExtra("web_url"));
    }

    @Test
    public void tickerShowsTheWinners() throws Exception {
        MainActivity main = home("login");
        waitUntil(() -> texts(main).contains("小米 抓中了 棕色小熊"));
        // Moves time on 10 s so the ticker switches to its next winner.
        advance(10000);
        waitUntil(() -> texts(main).contains("阿花 抓中了 粉色兔子"));
        // Both winners came from a single request.
        assertEquals(1, requests("GET /fetch/winners"));
        // The second toast came before the first one's (real-time) timer ran out: each timer takes its own away.
        waitUntil(() -> !texts(main).contains("小米 抓中了 棕色小熊") && !texts(main).contains("阿花 抓中了 粉色兔子"));
    }

    /** Closes the first-login gift and, in the sign-in dialog that follows, taps sign in. */
    private void signInAfterTheGift() throws Exception {
        // Each step waits for the next dialog, because dialog() returns only the newest one that
        // is showing: first the gift, then sign-in once the gift is closed.
        waitUntil(() -> dialog() != null && dialog().findViewById(R.id.tv_gift_btn) != null);
        dialog().findViewById(R.id.tv_gift_btn).performClick();
        waitUntil(() -> dialog() != null && dialog().findViewById(R.id.btn_sign_in) != null);
        // The sign-in dialog lists days 1 to 7 and a share-sign-in option.
        assertTrue(texts(dialog()).toString(), texts(dialog()).containsAll(Arrays.asList("第1天", "第7天", "分享签到")));
        // Leaves the result to the caller, which waits for either a success dialog or a toast.
        dialog().findViewById(R.id.btn_sign_in).performClick();
    }

    @Test
    public void firstLoginGiftThenSignInThenSuccess() throws Exception {
        MainActivity main = home("register");
        signInAfterTheGift();
        waitUntil(() -> dialog() != null && dialog().findViewById(R.id.tv_get_diamond) != null);
        assertTrue(texts(dialog()).contains("签到成功，获得2钻石"));
        // 30 at the start plus 2 for signing in gives 32.
        assertEquals(32, server.user(PHONE).coins);
        // The first home screen is closed before a second one opens, so dialog() finds the new
        // screen's dialogs.
        main.finish();

        // a second sign-in the same day is refused; the sign-in dialog stays
        launch(MainActivity.class, new Intent().putExtra("type", "register"));
        signInAfterTheGift();
        waitUntil(() -> "今天已经签到过了，明天再来吧".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog().findViewById(R.id.btn_sign_in) != null);
        // A refused sign-in leaves the balance at 32.
        assertEquals(32, server.user(PHONE).coins);
    }

    @Test
    public void sharingFromTheSignInSuccessPaysTheShareReward() throws Exception {
        // the splash caches the config (the invite page's address) before the user logs in
        Activity splash = launch(SplashActivity.class);
        // Moves time past the splash's delay; the wait below then proves the splash has moved on
        // to its next screen.
        advance(3500);
        waitUntil(() -> shadowOf(splash).getNextStartedActivity() != null);
        MainActivity main = home("register");
        signInAfterTheGift();
        waitUntil(() -> dialog() != null && dialog().findViewById(R.id.tv_share_btn) != null);
        dialog().findViewById(R.id.tv_share_btn).performClick();
        Intent invite = shadowOf(main).getNextStartedActivity();
        // The share button opens the invite page with activity_type=5.
        assertEquals(baseUrl + "h5/invite?activity_type=5", invite.getStringExtra("web_url"));
        Activity web = startIntent(invite);
        // what the page's share button calls
        Object bridge = shadowOf(webView(web.getWindow().getDecorView())).getJavascriptInterface("awwJsApi");
        // The interface is called by reflection with the JSON a page would pass, naming the same
        // invite address.
        bridge.getClass().getMethod("shareAction", String.class).invoke(bridge, "{\"share_type\":3,\"shareUrl\":\""
                + invite.getStringExtra("web_url") + "\",\"title\":\"邀请好友\",\"shareDesc\":\"\",\"activity_type\":5}");
        waitUntil(() -> "分享成功，获得5钻石".equals(ShadowToast.getTextOfLatestToast()));
        // 32 after sign-in plus 5 for the share gives 37.
        assertEquals(37, server.user(PHONE).coins);
    }

    /**
     * Depth-first search that returns the first WebView found, or null if the tree has none.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void festiveSkinFromTheConfig() throws Exception {
        // The skin is set before the splash starts, so the config it fetches already carries it.
        server.set("skin", 2);
        loggedInAs(PHONE);
        Activity splash = launch(SplashActivity.class);
        advance(3500);
        Activity main = follow(splash);
        assertEquals(View.GONE, main.findViewById(R.id.home_title).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.m_miv_lantern).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.m_iv_hat).getVisibility());
        ViewGroup hearts = main.findViewById(R.id.m_hl_happiness);
        assertEquals(View.VISIBLE, hearts.getVisibility());
        // Gives the hearts layout one second to add its first children.
        advance(1000);
        assertTrue(hearts.getChildCount() > 0);
    }

    @Test
    public void redDotForUnreadNotices() throws Exception {
        MainActivity main = home("login");
        assertEquals(View.VISIBLE, main.findViewById(R.id.m_red_dot).getVisibility());
        // The red dot is passed on to the "me" screen as the isShowRedDot extra.
        main.findViewById(R.id.m_rl_to_personal).performClick();
        Intent me = shadowOf(main).getNextStartedActivity();
        assertEquals(MyPersonalActivity.class.getName(), me.getComponent().getClassName());
        assertTrue(me.getBooleanExtra("isShowRedDot", false));
        // once the notices are read, the periodic refresh (every 10 s) takes the dot away
        server.user(PHONE).noticesSeen = 2;
        // One full 10 s period passes before the wait.
        advance(10000);
        waitUntil(() -> main.findViewById(R.id.m_red_dot).getVisibility() == View.GONE);
    }

    @Test
    public void backTwiceExits() throws Exception {
        MainActivity main = home("login");
        SecurityManager before = System.getSecurityManager();
        // While this manager is installed, System.exit throws a SecurityException instead of
        // ending the JVM, so the exit status can be checked. The empty checkPermission keeps every
        // other permission granted, including putting the old manager back.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The same ACTION_DOWN event is sent twice.
            KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
            main.dispatchKeyEvent(back);
            // The first back only warns with a toast and leaves the screen running.
            assertEquals("再按一次退出爱娃娃", ShadowToast.getTextOfLatestToast());
            assertFalse(main.isFinishing());
            try {
                main.dispatchKeyEvent(back);
                fail("no exit");
            } catch (SecurityException e) {
                // The second back exits with status 0.
                assertEquals("exit 0", e.getMessage());
            }
        } finally {
            // Put back in finally, so later tests run without this manager even when an assertion
            // fails.
            System.setSecurityManager(before);
        }
    }
}
