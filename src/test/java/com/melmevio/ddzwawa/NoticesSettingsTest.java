/*
 * Drives the notice list, feedback form, customer-service entry, settings and about screens under
 * Robolectric against the test server of AppTestBase. Each test logs a user in with loggedInAs,
 * then launches a screen or taps through to one, reads its texts, taps views, and checks the
 * server's records, the next started Intent or the latest toast. open joins a tap on a settings
 * row with follow, so a test gets the activity that row starts. One test points the
 * "domain.aiwawa" system property at a failing MockWebServer and must put it back in finally, or
 * later requests would go to a closed server.
 */
package com.melmevio.ddzwawa;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonParser;
import com.melmevio.ddzwawa.ui.home.view.AboutUsActivity;
import com.melmevio.ddzwawa.ui.home.view.FeedbackActivity;
import com.melmevio.ddzwawa.ui.home.view.NoticeActivity;
import com.melmevio.ddzwawa.ui.home.view.SettingActivity;
import com.melmevio.ddzwawa.ui.home.view.UserAddressListActivity;
import com.melmevio.ddzwawa.ui.webview.CommonWebActivity;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.yyjr.commonlib.util.PreferenceHelper;
import com.yyjr.commonlib.widget.refresh.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 21 and 22: notices and their links, feedback, customer service (Unicorn stand-in), settings and about us.
 */
public class NoticesSettingsTest extends AppTestBase {

    /**
     * The number loggedInAs creates the user under, and the key every server.user lookup in this
     * class uses.
     */
    private static final String PHONE = "13800138000";

    @Test
    public void noticesListAndALinkOpensItsPage() throws Exception {
        loggedInAs(PHONE);
        NoticeActivity notices = launch(NoticeActivity.class);
        RecyclerView list = notices.findViewById(R.id.rv_notice_list);
        // Two laid-out children means both notices the server holds for this new user are bound
        // before their texts are read.
        waitUntil(() -> list.getChildCount() == 2);
        List<String> shown = texts(notices);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("通知", "签到活动上线：连续签到7天，奖励翻倍。",
                "2018-05-20 12:00:00", "欢迎来到哆哆抓娃娃！新用户注册即送30钻石。")));
        // the welcome notice (type 3) opens nothing, the sign-in one (type 1) its web page
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertNull(shadowOf(notices).getNextStartedActivity());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent page = shadowOf(notices).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), page.getComponent().getClassName());
        // The page URL is built on baseUrl, the test server's address.
        assertEquals(baseUrl + "h5/sign-center", page.getStringExtra("web_url"));
    }

    @Test
    public void noticesLoadMoreAfterAFailedOneAsksForTheSamePage() throws Exception {
        loggedInAs(PHONE);
        // Nine notices on top of the two a new user has make 11: page 1 shows 10 (the wait below),
        // and page 2 holds the eleventh.
        for (int i = 0; i < 9; i++) {
            server.user(PHONE).notices.add(new JsonParser().parse("{\"id\":\"n" + i
                    + "\",\"created_at\":\"2018-06-01 12:00:00\",\"remark\":\"通知" + i + "\",\"skip\":{\"type\":3}}").getAsJsonObject());
        }
        NoticeActivity notices = launch(NoticeActivity.class);
        RecyclerView list = notices.findViewById(R.id.rv_notice_list);
        SmartRefreshLayout refresh = (SmartRefreshLayout) list.getParent();
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        // A separate server queued with a single 503; pointing domain.aiwawa at it makes only the
        // next load-more request fail.
        MockWebServer outage = new MockWebServer();
        outage.enqueue(new MockResponse().setResponseCode(503));
        outage.start();
        System.setProperty("domain.aiwawa", outage.url("/").toString());
        try {
            // autoLoadMore returns true when it starts a load; the wait ends once the failing
            // server saw its one request and the footer stopped loading.
            assertTrue(refresh.autoLoadMore());
            waitUntil(() -> outage.getRequestCount() == 1 && !refresh.isLoading());
        } finally {
            // Restored in finally, so the test server gets later requests even if the wait above
            // times out.
            System.setProperty("domain.aiwawa", baseUrl);
            outage.shutdown();
        }
        pass(2000, 16); // frames by the clock: the footer's closing animation runs to its end
        // Reaching 11 items proves this load asked again for page 2; a request for page 3 would
        // bring nothing, since only 11 notices exist.
        assertTrue(refresh.autoLoadMore());
        waitUntil(() -> list.getAdapter().getItemCount() == 11);
    }

    @Test
    public void feedbackSentReachesTheServer() throws Exception {
        loggedInAs(PHONE);
        // open taps the feedback row of a fresh settings screen and returns the activity it
        // starts.
        FeedbackActivity feedback = (FeedbackActivity) open(R.id.feedbackLay);
        EditText input = feedback.findViewById(R.id.et_input_msg);
        // The counter counts the raw text, spaces included: 2 leading spaces, 7 characters and 1
        // trailing space give 10/200.
        input.setText("  娃娃机太难抓了 ");
        assertTrue(texts(feedback).contains("10/200"));
        feedback.findViewById(R.id.tv_confirm).performClick();
        waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server stored the text trimmed of its spaces.
        assertEquals(Arrays.asList("娃娃机太难抓了"), server.user(PHONE).feedback);
        // After a sent feedback the field is emptied and the counter goes back to 0/200.
        assertEquals("", input.getText().toString());
        assertTrue(texts(feedback).contains("0/200"));
    }

    @Test
    public void emptyFeedbackIsNotSent() throws Exception {
        loggedInAs(PHONE);
        FeedbackActivity feedback = launch(FeedbackActivity.class);
        feedback.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入反馈意见", ShadowToast.getTextOfLatestToast());
        // Reset so the next assertion sees a toast from the second tap, not the one left from the
        // first.
        ShadowToast.reset();
        settle(); // ButterKnife lets the next tap through once the main loop has run
        ((EditText) feedback.findViewById(R.id.et_input_msg)).setText("   ");
        feedback.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入反馈意见", ShadowToast.getTextOfLatestToast());
        settle();
        // settle lets anything queued go out before the check that no request reached
        // /user/feedback.
        assertFalse(server.requests().toString().contains("/user/feedback"));
    }

    @Test
    public void customerServiceOpensWithTheUsersData() throws Exception {
        loggedInAs(PHONE);
        // Quotation marks in the nickname test that they come out backslash-escaped in the JSON
        // handed over as user data.
        PreferenceHelper.getInstance().putString("nickname", "小\"明\"");
        SettingActivity settings = launch(SettingActivity.class);
        settings.findViewById(R.id.rl_customer_service).performClick();
        assertEquals("哆哆抓娃娃客服", Unicorn.getLastTitle());
        YSFUserInfo user = Unicorn.getUserInfo();
        String id = String.valueOf(server.user(PHONE).id);
        assertEquals(id, user.userId);
        // The data is a JSON array of key/value pairs; the mobile_phone entry carries the same id
        // as userId.
        assertEquals("[{\"key\":\"real_name\", \"value\":\"小\\\"明\\\"\"}, {\"key\":\"mobile_phone\", \"value\":\"" + id + "\"}]",
                user.data);
    }

    @Test
    public void settingsOpenAddressesAndAboutUs() throws Exception {
        loggedInAs(PHONE);
        // The about screen's right button opens this login_agreement URL, checked at the end of
        // the test.
        PreferenceHelper.getInstance().putString("login_agreement", baseUrl + "h5/agreement");
        List<String> shown = texts(launch(SettingActivity.class));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("设置", "收货地址", "意见反馈", "联系客服", "关于我们", "退出登录")));
        assertTrue(open(R.id.addressLay) instanceof UserAddressListActivity);
        Activity about = open(R.id.aboutUsLay);
        assertTrue(about instanceof AboutUsActivity);
        assertTrue(texts(about).toString(), texts(about).containsAll(Arrays.asList("关于我们", "用户协议", "V1.4.2版本  8")));
        about.findViewById(R.id.title_right).performClick();
        Intent agreement = shadowOf(about).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals(baseUrl + "h5/agreement", agreement.getStringExtra("web_url"));
    }

    /** Taps a row of the settings screen and returns the screen it opens. */
    private Activity open(int row) throws Exception {
        // Each call launches its own settings screen, so one test can open several rows in a row.
        SettingActivity settings = launch(SettingActivity.class);
        settings.findViewById(row).performClick();
        return follow(settings);
    }
}
