/*
 * Seeds the server through its User object and helper calls, then drives the bag, order confirm,
 * note, address, order list and details screens with performClick, checking both the screens and
 * the server's records. @Before logs the phone in and keeps that User; tests read and change its
 * bag, addresses, orders and coins, and the refresh after user.bag.clear() shows the server
 * answering from them. addAddress and placeOrder post the forms the screens send, carrying the
 * stored session cookie. Paging cases use eleven wins or orders, giving one page of ten and a
 * second page of one.
 */
package com.melmevio.ddzwawa;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melmevio.ddzwawa.server.AppServer;
import com.melmevio.ddzwawa.ui.home.view.DollsBagActivity;
import com.melmevio.ddzwawa.ui.home.view.MyOrderListActivity;
import com.melmevio.ddzwawa.ui.home.view.OrderDetailsActivity;
import com.melmevio.ddzwawa.ui.home.view.RechargeActivity;
import com.melmevio.ddzwawa.ui.home.view.UserAddressListActivity;
import com.yyjr.commonlib.util.PreferenceHelper;
import com.yyjr.commonlib.widget.refresh.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 17-18: the dolls bag, the order confirm screen (address, note, postage), my orders, order details
 * and confirm receipt, against the server stand-in. Dolls get into the bag as a won game puts them there.
 */
public class BagOrderTest extends AppTestBase {

    private static final String PHONE = "13800138000";
    private AppServer.User user;

    @Before
    public void logIn() throws Exception {
        loggedInAs(PHONE);
        user = server.user(PHONE);
    }

    @Test
    public void bagListsTheUsersDolls() throws Exception {
        server.win(PHONE, "1003");
        server.win(PHONE, "1001");
        DollsBagActivity bag = launch(DollsBagActivity.class);
        waitUntil(() -> texts(bag).contains("黄色小鸭"));
        List<String> shown = texts(bag);
        // Nothing is picked yet, so the count reads 0.
        assertTrue(shown.toString(), shown.contains("棕色小熊") && shown.contains("已选(0)") && shown.contains("申请发货"));

        // With no doll left at the server, a pull-to-refresh empties the bag.
        user.bag.clear();
        // The list's parent is the refresh layout, whose autoRefresh returns true when it starts a
        // refresh, as a pull would.
        assertTrue(((SmartRefreshLayout) bag.findViewById(R.id.m_rv_bag_list).getParent()).autoRefresh());
        waitUntil(() -> texts(bag).contains("背包里没有娃娃呢"));
        assertFalse(texts(bag).contains("棕色小熊"));
    }

    @Test
    public void twoDollsShipFreeInOneOrderThenADollTickedAfterComingBackShipsAlone() throws Exception {
        // The address comes first, so the confirm screen opens with a default address.
        addAddress();
        server.win(PHONE, "1004");
        server.win(PHONE, "1002");
        server.win(PHONE, "1003");
        server.win(PHONE, "1001");
        // The bag lists the latest win at the top, so after wins 1004, 1002, 1003 and 1001, rows 0
        // and 1 hold rooms 1001 and 1003, the two ticked here.
        DollsBagActivity bag = openBag();
        Activity confirm = confirmTicked(bag, 0, 1);
        // The address line shows the name, five spaces and the mobile with its middle four digits
        // masked, so 13912345678 becomes 139****5678.
        waitUntil(() -> texts(confirm).contains("张三     139****5678"));
        List<String> shown = texts(confirm);
        // Two dolls ship free, and 30 is the user's coin balance.
        assertTrue(shown.toString(), shown.contains("北京市北京市海淀区中关村1号") && shown.contains("黄色小鸭")
                && shown.contains("棕色小熊") && shown.contains("免费") && shown.contains("30"));

        confirm.findViewById(R.id.rl_order_note).performClick();
        Activity note = follow(confirm);
        ((EditText) note.findViewById(R.id.et_note)).setText("请用盒子装");
        note.findViewById(R.id.btn_save).performClick();
        settle();
        assertTrue(note.isFinishing());
        assertFalse("saving the note keeps the order screen", confirm.isFinishing());
        assertTrue(texts(confirm).contains("请用盒子装"));

        confirm.findViewById(R.id.btn_pay).performClick();
        Activity orders = follow(confirm);
        assertTrue(orders instanceof MyOrderListActivity);
        assertTrue(confirm.isFinishing());
        assertEquals(1, user.orders.size());
        AppServer.Order order = user.orders.get(0);
        // One order holds both dolls, the bag drops from four to two, and coins stay at 30.
        assertEquals(2, order.details.size());
        assertEquals("请用盒子装", order.remark);
        assertEquals(2, user.bag.size());
        assertEquals(30, user.coins);

        // Back from the order list the bag reloads with nothing picked; a tick and an untick pick and drop that row's doll.
        orders.findViewById(R.id.title_left).performClick();
        // Robolectric does not pause or resume the bag as other screens come and go, so the test
        // calls onPause and onResume itself to trigger the reload.
        new Instrumentation().callActivityOnPause(bag);
        new Instrumentation().callActivityOnResume(bag);
        waitUntil(() -> !texts(bag).contains("棕色小熊"));
        settle();
        RecyclerView list = bag.findViewById(R.id.m_rv_bag_list);
        CheckBox first = row(list, 0).findViewById(R.id.m_cb_select_doll);
        CheckBox second = row(list, 1).findViewById(R.id.m_cb_select_doll);
        // The pick count carries the rows' checkbox id, so it is looked up inside the delivery bar
        // rather than across the whole screen.
        TextView count = bag.findViewById(R.id.m_rl_dolls_delivery).findViewById(R.id.m_cb_select_doll);
        assertFalse(first.isChecked() || second.isChecked());
        assertEquals("已选(0)", count.getText().toString());
        first.performClick();
        second.performClick();
        // Tick, tick, untick: only row 1 stays picked, so the count is 1.
        first.performClick();
        assertEquals("已选(1)", count.getText().toString());
        bag.findViewById(R.id.m_dispatch_goods).performClick();
        Activity again = follow(bag);
        waitUntil(() -> texts(again).contains("张三     139****5678"));
        shown = texts(again);
        // Only the row-1 doll goes this time, and a single doll shows 20 for postage.
        assertTrue(shown.toString(), shown.contains("蓝色海豚") && !shown.contains("粉色兔子") && shown.contains("20"));
        again.findViewById(R.id.btn_pay).performClick();
        waitUntil(() -> user.orders.size() == 2);
        // The server keeps the newest order at index 0; that order holds the one doll.
        assertEquals(1, user.orders.get(0).details.size());
        assertEquals("粉色兔子", user.bag.get(0).product_name);
        // A balance of 30 less 20 postage leaves 10.
        assertEquals(10, user.coins);
    }

    @Test
    public void payWithoutAddressIsRefusedUntilOneIsChosen() throws Exception {
        server.win(PHONE, "1003");
        Activity confirm = confirmTicked(openBag(), 0);
        // This waits for the confirm screen's pre-add request and then lets its answer land.
        waitUntil(() -> server.requests().toString().contains("/order/pre-add"));
        settle();
        assertTrue(texts(confirm).contains("去添加收货地址吧~"));
        // With no address, paying sends no /order/add at all.
        confirm.findViewById(R.id.btn_pay).performClick();
        settle();
        assertFalse(server.requests().toString().contains("/order/add"));
        assertTrue(user.orders.isEmpty());

        confirm.findViewById(R.id.m_rl_add_address).performClick();
        Activity addresses = follow(confirm);
        assertTrue(addresses instanceof UserAddressListActivity);
        // The extra tells the address list that it was opened from order confirm.
        assertTrue(addresses.getIntent().getBooleanExtra("isFromOrderConfirm", false));
        // The address is added over HTTP while the list is open; coming back, the confirm screen
        // reloads and shows it.
        addAddress();
        addresses.findViewById(R.id.title_left).performClick();
        waitUntil(() -> texts(confirm).contains("张三     139****5678"));

        // The address deleted meanwhile: the reload shows the prompt and paying sends nothing.
        Thread.sleep(600); // the row lets one tap through in 500 ms of real time
        confirm.findViewById(R.id.m_rl_add_address).performClick();
        Activity again = follow(confirm);
        // The address is removed at the server while the list is open, so the reload on coming
        // back finds none.
        user.addresses.clear();
        again.findViewById(R.id.title_left).performClick();
        waitUntil(() -> texts(confirm).contains("去添加收货地址吧~"));
        advance(600);
        confirm.findViewById(R.id.btn_pay).performClick();
        settle();
        assertFalse(server.requests().toString().contains("/order/add"));

        addAddress();
        Thread.sleep(600); // the row lets one tap through in 500 ms of real time
        confirm.findViewById(R.id.m_rl_add_address).performClick();
        // Another pass through the list brings back the newly added address.
        follow(confirm).findViewById(R.id.title_left).performClick();
        waitUntil(() -> texts(confirm).contains("张三     139****5678"));
        advance(600);
        confirm.findViewById(R.id.btn_pay).performClick();
        waitUntil(() -> user.orders.size() == 1);
        assertEquals("an untouched note is sent empty", "", user.orders.get(0).remark);
    }

    @Test
    public void tooFewDiamondsForPostageOpensRechargePrompt() throws Exception {
        addAddress();
        server.win(PHONE, "1003");
        // A balance of 10 is below the 20 postage that one doll costs.
        user.coins = 10;
        Activity confirm = confirmTicked(openBag(), 0);
        waitUntil(() -> texts(confirm).contains("张三     139****5678"));
        confirm.findViewById(R.id.btn_pay).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.txt_recharge_tips) != null);
        // The refusal shows both as a toast and as a dialog offering a recharge.
        assertEquals("钻石不足，请先充值", ShadowToast.getTextOfLatestToast());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("钻石不足，去充值吧~", ((TextView) prompt.findViewById(R.id.txt_recharge_tips)).getText().toString());
        prompt.findViewById(R.id.btn_confirm).performClick();
        // The dialog's confirm opens the recharge screen; no order is placed, and the doll stays
        // in the bag.
        Intent next = shadowOf(confirm).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(user.orders.isEmpty());
        assertEquals(1, user.bag.size());
    }

    @Test
    public void tickOnAPageLoadedByScrollingPicksThatRowsDollAndComingBackShowsPageOne() throws Exception {
        // Eleven wins make a first page of ten and a second page of one.
        for (int room = 1001; room <= 1011; room++) {
            server.win(PHONE, String.valueOf(room));
        }
        DollsBagActivity bag = openBag();
        RecyclerView list = bag.findViewById(R.id.m_rv_bag_list);
        // Scrolling to row 9 makes the list load page 2.
        list.scrollToPosition(9);
        waitUntil(() -> list.getAdapter().getItemCount() == 11);
        // This ticks row 9, the last row of page 1, and row 10, the only row of page 2.
        Activity confirm = confirmTicked(bag, 9, 10);
        waitUntil(() -> texts(confirm).contains("免费"));
        List<String> shown = texts(confirm);
        assertTrue(shown.toString(), shown.contains("粉色兔子") && shown.contains("棕色小熊") && !shown.contains("黄色小鸭"));

        // Coming back reloads page 1 in place of the pages shown, as a refresh does.
        confirm.findViewById(R.id.title_left).performClick();
        new Instrumentation().callActivityOnPause(bag);
        new Instrumentation().callActivityOnResume(bag);
        // This waits for the reload request that coming back sends.
        waitUntil(() -> server.requests().stream().filter(r -> r.contains("/bag/bag-list")).count() == 4);
        settle();
        // Ten rows: page 1 alone replaces the eleven shown before.
        assertEquals(10, list.getAdapter().getItemCount());
    }

    @Test
    public void ordersListAndDetailsShowTheOrder() throws Exception {
        addAddress();
        // Arguments run left to right, so the room 1003 win comes first, then 1001, both in one
        // order with the note.
        String id = placeOrder("请用盒子装", server.win(PHONE, "1003").id, server.win(PHONE, "1001").id);
        String orderNo = user.orders.get(0).order_no;
        MyOrderListActivity orders = launch(MyOrderListActivity.class);
        waitUntil(() -> texts(orders).contains("黄色小鸭"));
        List<String> shown = texts(orders);
        assertTrue(shown.toString(), shown.contains("订单编号 " + orderNo) && shown.contains("待发货") && shown.contains("棕色小熊"));
        // A new order is not yet shipped, so it has no confirm-receipt button.
        assertFalse(shown.contains("确认收货"));

        // Each order row holds its own doll list, and tapping a doll's info opens that order's
        // details.
        RecyclerView dolls = row(orders.findViewById(R.id.m_rv_order_list), 0).findViewById(R.id.rv_doll_list);
        row(dolls, 0).findViewById(R.id.m_stv_goods_info).performClick();
        Activity details = follow(orders);
        assertEquals(id, details.getIntent().getStringExtra("order_id"));
        waitUntil(() -> texts(details).contains("待发货"));
        shown = texts(details);
        assertTrue(shown.toString(), shown.contains("订单编号: \u00a0" + orderNo) && shown.contains("备注: \u00a0请用盒子装")
                && shown.contains("物流公司: \u00a0暂无") && shown.contains("北京市北京市海淀区中关村1号"));
        assertEquals("two dolls ship free", View.GONE, details.findViewById(R.id.txt_transport_fee).getVisibility());
        assertFalse(shown.contains("确认收货"));

        details.findViewById(R.id.title_left).performClick();
        assertTrue(details.isFinishing());
        assertFalse("back from the details keeps the orders list", orders.isFinishing());

        // With no order left at the server, a pull-to-refresh empties the list.
        user.orders.clear();
        assertTrue(((SmartRefreshLayout) orders.findViewById(R.id.m_rv_order_list).getParent()).autoRefresh());
        waitUntil(() -> texts(orders).contains("暂无订单"));
        assertFalse(texts(orders).contains("黄色小鸭"));
    }

    @Test
    public void confirmReceiptFromListAndDetailsCompletesTheOrder() throws Exception {
        addAddress();
        // A balance of 1000 covers both single-doll orders at 20 postage each.
        user.coins = 1000;
        String older = placeOrder("", server.win(PHONE, "1003").id);
        String newer = placeOrder("", server.win(PHONE, "1001").id);
        // Shipping both orders gives each a confirm-receipt button.
        server.ship(older);
        server.ship(newer);
        MyOrderListActivity orders = launch(MyOrderListActivity.class);
        waitUntil(() -> texts(orders).contains("确认收货"));
        RecyclerView list = orders.findViewById(R.id.m_rv_order_list);
        // Row 0 is the newer order, so confirming there completes it: newer's status goes to "2"
        // while older stays at "1", the shipped status.
        row(row(list, 0).findViewById(R.id.rv_doll_list), 0).findViewById(R.id.m_sb_delivery_confirm).performClick();
        waitUntil(() -> texts(orders).contains("已完成"));
        // Rebinding the row after the reload must not add a second divider to its doll list.
        assertEquals("a rebound row keeps one divider", 1, ((RecyclerView) row(list, 0).findViewById(R.id.rv_doll_list)).getItemDecorationCount());
        assertEquals("2", order(newer).status);
        assertEquals("1", order(older).status);

        // The details screen is opened directly by id through ORDER_ID_KEY, not from the list.
        Intent open = new Intent().putExtra(OrderDetailsActivity.ORDER_ID_KEY, older);
        OrderDetailsActivity details = launch(OrderDetailsActivity.class, open);
        waitUntil(() -> texts(details).contains("确认收货"));
        assertTrue(texts(details).contains("物流单号: \u00a0" + order(older).logistics_no));
        details.findViewById(R.id.m_sign_goods).performClick();
        waitUntil(() -> texts(details).contains("已完成"));
        assertEquals("2", order(older).status);
        assertFalse(texts(details).contains("确认收货"));
    }

    @Test
    public void ordersListLoadsTheNextPageOnScrollAndRestartsAtPageOneAfterAConfirmOrComingBack() throws Exception {
        addAddress();
        // A balance of 1000 covers eleven single-doll orders at 20 each, 220 in all.
        user.coins = 1000;
        for (int room = 1001; room <= 1011; room++) {
            placeOrder("", server.win(PHONE, String.valueOf(room)).id);
        }
        // orders.get(0) is the newest order, shown in row 0, so that row holds the only
        // confirm-receipt button.
        server.ship(user.orders.get(0).id);
        MyOrderListActivity orders = launch(MyOrderListActivity.class);
        RecyclerView list = orders.findViewById(R.id.m_rv_order_list);
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        list.scrollToPosition(9);
        waitUntil(() -> list.getAdapter().getItemCount() == 11);
        list.scrollToPosition(10);
        waitUntil(() -> list.findViewHolderForAdapterPosition(10) != null);
        // The second page went out as a request carrying page=2.
        assertTrue(server.requests().toString().matches(".*/order/index\\?\\S*page=2.*"));
        assertTrue(texts(orders).contains("订单编号 " + user.orders.get(10).order_no));

        // A confirm receipt reloads page 1, and the next scroll loads page 2 again.
        pass(2000, 16); // frames by the clock: the footer's closing animation runs to its end
        list.scrollToPosition(0);
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        row(row(list, 0).findViewById(R.id.rv_doll_list), 0).findViewById(R.id.m_sb_delivery_confirm).performClick();
        // The reload after the confirm cuts the list back to 10 rows.
        waitUntil(() -> texts(orders).contains("已完成") && list.getAdapter().getItemCount() == 10);
        list.scrollToPosition(9);
        waitUntil(() -> list.getAdapter().getItemCount() == 11);

        // Back from an order's details the list holds page 1 again.
        list.scrollToPosition(0);
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        row(row(list, 0).findViewById(R.id.rv_doll_list), 0).findViewById(R.id.m_stv_goods_info).performClick();
        follow(orders).findViewById(R.id.title_left).performClick();
        new Instrumentation().callActivityOnPause(orders);
        new Instrumentation().callActivityOnResume(orders);
        // Five order-list requests: page 1 at launch, page 2 on scroll, page 1 after the confirm,
        // page 2 again, then page 1 on resume.
        waitUntil(() -> server.requests().stream().filter(r -> r.contains("/order/index")).count() == 5);
        settle();
        assertEquals(10, list.getAdapter().getItemCount());
    }

    private DollsBagActivity openBag() throws Exception {
        DollsBagActivity bag = launch(DollsBagActivity.class);
        RecyclerView list = bag.findViewById(R.id.m_rv_bag_list);
        // This waits for the first rows to bind, which means page 1 has loaded.
        waitUntil(() -> list.getChildCount() > 0);
        return bag;
    }

    /** Ticks the bag's rows at these positions, taps "ship" and returns the order confirm screen. */
    private Activity confirmTicked(DollsBagActivity bag, int... positions) throws Exception {
        RecyclerView list = bag.findViewById(R.id.m_rv_bag_list);
        for (int p : positions) {
            // RecyclerView binds only rows near the screen, so each row is scrolled to and waited
            // for before its holder is read.
            list.scrollToPosition(p);
            waitUntil(() -> list.findViewHolderForAdapterPosition(p) != null);
            row(list, p).findViewById(R.id.m_cb_select_doll).performClick();
        }
        bag.findViewById(R.id.m_dispatch_goods).performClick();
        return follow(bag);
    }

    private static View row(RecyclerView list, int position) {
        // This works only for a bound row, which is why callers scroll to and wait for it first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private AppServer.Order order(String id) {
        for (AppServer.Order o : user.orders) {
            if (o.id.equals(id)) {
                return o;
            }
        }
        // An unknown id fails the test, naming that id.
        throw new AssertionError("no order " + id);
    }

    /** The address the add-address screen would send (the default one). */
    private void addAddress() throws Exception {
        post("delivery-address/add", new FormBody.Builder().add("consignee", "张三").add("mobile", "13912345678")
                .add("province_id", "北京市").add("city_id", "北京市").add("district_id", "海淀区")
                .add("address_detail", "中关村1号").add("is_default", "1"));
    }

    /** An order placed as the order confirm screen places it; returns its id. */
    private String placeOrder(String remark, String... dollIds) throws Exception {
        // This uses the first stored address and repeats product_id[] once per doll, forming the
        // array the server reads.
        FormBody.Builder form = new FormBody.Builder().add("address_id", user.addresses.get(0).id).add("remark", remark);
        for (String id : dollIds) {
            form.add("product_id[]", id);
        }
        return post("order/add", form).get("order_id").getAsString();
    }

    private JsonObject post(String path, FormBody.Builder form) throws Exception {
        // The session cookie makes the server treat the request as the logged-in user's.
        Request request = new Request.Builder().url(baseUrl + path).post(form.build())
                .header("Cookie", "PHPSESSID=" + PreferenceHelper.getInstance().getString("session_id")).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject json = new JsonParser().parse(response.body().string()).getAsJsonObject();
            // A code of 0 marks success; on any other code, the failure message is the whole
            // reply.
            assertEquals(json.toString(), 0, json.get("code").getAsInt());
            return json;
        }
    }
}
