/*
 * Tests the recharge screen and the bill and capture record screens against the test server.
 * openRecharge waits until the offer list is fully laid out, so taps on offers and pay buttons hit
 * bound views; the static PayTask result status, set by a test and restored in @After, decides the
 * Alipay outcome. play makes games happen at the server over a plain OkHttp client with the app's
 * session cookie, giving the record screens rows to page through, and pages checks the paging rule
 * both record screens share. count reads the server's request log, whose lines start with method
 * and path and carry the query or body after them.
 */
package com.melmevio.ddzwawa;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.melmevio.ddzwawa.ui.home.view.CaptureRecordsActivity;
import com.melmevio.ddzwawa.ui.home.view.RechargeActivity;
import com.melmevio.ddzwawa.ui.home.view.RecordListActivity;
import com.melmevio.ddzwawa.ui.home.view.ThirdPartyLoginActivity;
import com.yyjr.commonlib.util.PreferenceHelper;
import com.yyjr.commonlib.widget.refresh.SmartRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 19 and 20: recharge with Alipay (its stand-in answers unpaid) or WeChat Pay (the real SDK, no WeChat
 * installed here), bill records and capture records.
 */
public class RechargeRecordsTest extends AppTestBase {

    /**
     * The number loggedInAs creates the user under and the key for every server.user lookup here.
     */
    private static final String PHONE = "13800138000";

    /**
     * Runs after each test because the status is static: a test that sets another answer would
     * otherwise change the outcome of the tests after it.
     */
    @After
    public void unpaid() {
        PayTask.setResultStatus("6001");
    }

    @Test
    public void offersAndBalanceShow() throws Exception {
        loggedInAs(PHONE);
        RechargeActivity screen = openRecharge();
        List<String> shown = texts(screen);
        // Besides the title and the records button, the rows show coins, price and, where there is
        // one, a bonus label.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("充值", "账单明细",
                "60", "￥6", "330", "￥30", "充300送30", "1100", "￥98", "充980送120")));
        // The balance on screen is the server's coin count for this user.
        assertEquals(String.valueOf(server.user(PHONE).coins), text(screen, R.id.coinTxt));
    }

    @Test
    public void payingWithNoOfferChosenIsRefused() throws Exception {
        loggedInAs(PHONE);
        // An empty default_pay_id leaves no offer chosen, so both pay buttons must refuse.
        server.set("default_pay_id", "");
        RechargeActivity screen = openRecharge();
        screen.findViewById(R.id.ll_zfb).performClick();
        assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        screen.findViewById(R.id.ll_wx).performClick();
        assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());
        settle();
        // "-for-app" matches both the Alipay and the WeChat order paths, so this proves neither
        // order request went out.
        assertFalse(server.requests().toString(), server.requests().toString().contains("-for-app"));
    }

    @Test
    public void alipayUnpaidShowsFailureAndCreditsNothing() throws Exception {
        loggedInAs(PHONE);
        RechargeActivity screen = openRecharge();
        RecyclerView offers = screen.findViewById(R.id.rechargeList);
        // The third row is the offer the server knows as payId 3, as the count below shows.
        offers.findViewHolderForAdapterPosition(2).itemView.performClick();
        screen.findViewById(R.id.ll_zfb).performClick();
        waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, count("GET /recharge/pay-for-app", "payId=3"));
        // The order was created at the server and stays unpaid.
        assertEquals("unpaid", server.user(PHONE).recharges.get(0).get("status").getAsString());
        settle();
        // Nothing was credited: the user keeps the 30 coins they started with, on the server and
        // on screen.
        assertEquals(30, server.user(PHONE).coins);
        assertEquals("30", text(screen, R.id.coinTxt));
    }

    @Test
    public void alipayPaidAnswerTakesTheSuccessPath() throws Exception {
        loggedInAs(PHONE);
        PayTask.setResultStatus("9000");
        RechargeActivity screen = openRecharge();
        // Counted before the tap, so the wait can ask for exactly two more offer loads.
        int loads = count("GET /recharge/list", "");
        screen.findViewById(R.id.ll_zfb).performClick();
        waitUntil(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        // No offer was tapped, so the preselected default offer, payId 2, was ordered.
        assertEquals(1, count("GET /recharge/pay-for-app", "payId=2"));
        // the handler reloads, and so does the PaySuccessEvent the success posts
        waitUntil(() -> count("GET /recharge/list", "") == loads + 2);
    }

    @Test
    public void wechatPayWithoutWechatSaysNotInstalled() throws Exception {
        loggedInAs(PHONE);
        RechargeActivity screen = openRecharge();
        screen.findViewById(R.id.ll_wx).performClick();
        // The refusal toast comes before any request, as the check after settle shows.
        assertEquals("未安装该应用", ShadowToast.getTextOfLatestToast());
        settle();
        assertFalse(server.requests().toString().contains("/recharge/weixin-for-app"));
    }

    @Test
    public void paymentWithAnExpiredSessionOpensTheLogin() throws Exception {
        loggedInAs(PHONE);
        RechargeActivity screen = openRecharge();
        // The session is replaced after the screen has loaded, so the payment request is the first
        // one answered as logged out.
        PreferenceHelper.getInstance().putString("session_id", "expired");
        screen.findViewById(R.id.ll_zfb).performClick();
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent: getNextStartedActivity removes
        // what it returns, and a lambda may only use effectively final locals.
        waitUntil(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(ThirdPartyLoginActivity.class.getName(), next[0].getComponent().getClassName());
        // The recharge screen finishes and no order was created.
        assertTrue(screen.isFinishing());
        assertTrue(server.user(PHONE).recharges.isEmpty());
    }

    @Test
    public void billRecordsPageAndLoadMore() throws Exception {
        loggedInAs(PHONE);
        // The total comes from the server's bill list, so the test holds whatever number of bills
        // the twelve games leave there.
        play(12);
        RechargeActivity recharge = openRecharge();
        recharge.findViewById(R.id.title_right).performClick();
        Activity records = follow(recharge);
        assertTrue(records instanceof RecordListActivity);
        pages(records, R.id.record_list, server.user(PHONE).bills.size(), "GET /user/user-record");
        List<String> shown = texts(records);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("账单明细", "抓取 黄色小鸭", "-8钻石")));
    }

    @Test
    public void captureRecordsPageAndLoadMore() throws Exception {
        loggedInAs(PHONE);
        // One win in room 1003 plus eleven lost games give 12 capture records: 10 on page 1 and 2
        // on page 2.
        server.win(PHONE, "1003");
        play(11);
        CaptureRecordsActivity records = launch(CaptureRecordsActivity.class);
        pages(records, R.id.m_rv_capture_records, 12, "POST /fetch/fetch-records");
        List<String> shown = texts(records);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("抓取记录", "黄色小鸭", "抓取失败")));
        RecyclerView list = records.findViewById(R.id.m_rv_capture_records);
        // The win, played before the eleven games, sits at position 11 below the visible rows;
        // scrolling there binds its row so its text can be read.
        list.scrollToPosition(11);
        settle();
        assertTrue(texts(records).contains("抓取成功"));
    }

    @Test
    public void captureRecordsOfANewUserShowTheEmptyView() throws Exception {
        loggedInAs(PHONE);
        CaptureRecordsActivity records = launch(CaptureRecordsActivity.class);
        // A user with no records gets the empty view, which may appear only after the first load,
        // hence the wait.
        waitUntil(() -> texts(records).contains("您还没有抓到娃娃呢"));
    }

    /** Page 1 shows 10 rows, loading more shows the rest (total), one more load says the end is reached. */
    private void pages(Activity screen, int listId, int total, String path) throws Exception {
        RecyclerView list = screen.findViewById(listId);
        SmartRefreshLayout refresh = (SmartRefreshLayout) list.getParent();
        // Page 1 holds exactly 10 rows.
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        assertTrue(refresh.autoLoadMore());
        waitUntil(() -> list.getAdapter().getItemCount() == total && !refresh.isLoading());
        // Exactly one page=2 request: a second load of the same page would double the count.
        assertEquals(1, count(path, "page=2"));
        pass(2000, 16); // frames by the clock: the footer's closing animation runs to its end
        assertTrue(refresh.autoLoadMore());
        // The third load brings nothing new: the end-of-list toast shows and the row count stays
        // at total.
        waitUntil(() -> "已经到底了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(total, list.getAdapter().getItemCount());
    }

    private RechargeActivity openRecharge() throws Exception {
        RechargeActivity screen = launch(RechargeActivity.class);
        RecyclerView offers = screen.findViewById(R.id.rechargeList);
        // Four items, four laid-out children and no pending layout make sure
        // findViewHolderForAdapterPosition finds bound rows.
        waitUntil(() -> offers.getAdapter().getItemCount() == 4 && offers.getChildCount() == 4 && !offers.isLayoutRequested());
        return screen;
    }

    /** Plays games in room 1003 (8 coins each) at the server, as the game room does; none is caught. */
    private void play(int games) throws Exception {
        // Coins are added first because each game costs 8 at the server: play(12) adds 96, the
        // games spend 96, and the balance ends where it began.
        server.user(PHONE).coins += 8 * games;
        OkHttpClient client = new OkHttpClient();
        // The PHPSESSID cookie built from the stored session_id makes the server see the logged-in
        // user.
        String cookie = "PHPSESSID=" + PreferenceHelper.getInstance().getString("session_id");
        for (int i = 0; i < games; i++) {
            Request request = new Request.Builder().url(baseUrl + "order/player?room_id=1003").header("Cookie", cookie).build();
            try (Response r = client.newCall(request).execute()) {
                // Each answer must carry "code":0, or the test stops here.
                assertTrue(r.body().string().contains("\"code\":0"));
            }
        }
    }

    /** How many requests the server got that start with start and contain part. */
    private int count(String start, String part) {
        int n = 0;
        for (String r : server.requests()) {
            // A request counts only if both match; an empty part matches every request that starts
            // with start.
            n += r.startsWith(start) && r.contains(part) ? 1 : 0;
        }
        return n;
    }

    private static String text(Activity screen, int id) {
        // Assumes the view with that id is a TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
