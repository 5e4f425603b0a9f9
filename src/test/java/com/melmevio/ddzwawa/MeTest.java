/*
 * Tests the "me" page and the screens it leads to: profile, nickname, avatar, settings, web pages
 * and delivery addresses. Native graphics mode is used so pictures can really be encoded, decoded
 * and drawn. The test keeps its own stack of ActivityControllers. push builds the screen named by
 * a started intent, pausing and stopping the one below it, and back pops a finished top screen and
 * restarts the one below it. onTop keeps ActivityManager's reported top task in step with that
 * stack. Tests reach each screen by tapping and following the intent it starts, change the user's
 * server record directly, and assert on texts, intents, toasts and what the server received.
 */
package com.melmevio.ddzwawa;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melmevio.ddzwawa.server.AppServer;
import com.melmevio.ddzwawa.ui.home.view.CaptureRecordsActivity;
import com.melmevio.ddzwawa.ui.home.view.DollsBagActivity;
import com.melmevio.ddzwawa.ui.home.view.MyOrderListActivity;
import com.melmevio.ddzwawa.ui.home.view.MyPersonalActivity;
import com.melmevio.ddzwawa.ui.home.view.NameUpdateActivity;
import com.melmevio.ddzwawa.ui.home.view.NoticeActivity;
import com.melmevio.ddzwawa.ui.home.view.RechargeActivity;
import com.melmevio.ddzwawa.ui.home.view.SettingActivity;
import com.melmevio.ddzwawa.ui.home.view.SplashActivity;
import com.melmevio.ddzwawa.ui.home.view.UserAddressAddActivity;
import com.melmevio.ddzwawa.ui.home.view.UserAddressListActivity;
import com.melmevio.ddzwawa.ui.home.view.UserInfoActivity;
import com.melmevio.ddzwawa.ui.webview.CommonWebActivity;
import com.melmevio.ddzwawa.widget.wheeladapter.WheelView;
import com.yyjr.commonlib.util.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 14-16: the "me" page opened from the home screen, avatar and nickname, delivery addresses.
 * Screens are kept on a stack as the system keeps them: the one below pauses when another starts and
 * resumes when the top one finishes.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeTest extends AppTestBase {

    /**
     * Account every test logs in as; also the key for the user's record on the server.
     */
    private static final String PHONE = "13800138000";
    /**
     * The last element is the top screen. JUnit makes a new instance for each test, so each test
     * starts with an empty stack.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    @Test
    public void mePageShowsTheUsersDataFromTheServer() throws Exception {
        loggedInAs(PHONE);
        AppServer.User user = server.user(PHONE);
        // The balance and two orders are set before the page opens, so it must load them from the
        // server.
        user.coins = 180;
        user.orders.add(new AppServer.Order());
        user.orders.add(new AppServer.Order());
        MyPersonalActivity me = openMe();
        assertEquals("娃娃8000", text(me, R.id.m_txt_name));
        assertEquals("180", text(me, R.id.m_txt_money));
        // The order count: the two orders added above.
        assertEquals("2", text(me, R.id.txt_ordernum));
        assertEquals("ID:" + user.id, text(me, R.id.m_txt_uid));
        assertTrue(texts(me).containsAll(Arrays.asList("充值", "背包", "抓取记录", "通知", "每日签到", "邀请好友", "填写邀请码", "福利码")));
        // the seed's notices are unread: home opens "me" with the red dot on 通知
        RecyclerView grid = me.findViewById(R.id.m_rv_personal);
        // Grid item 3 is the notices entry, the fourth in the order
        // menuGridAndRowsOpenTheirScreens checks, and only it carries the dot.
        assertTrue(grid.getChildAt(3).findViewById(R.id.m_red_dot).isShown());
        assertFalse(grid.getChildAt(0).findViewById(R.id.m_red_dot).isShown());
    }

    @Test
    public void menuGridAndRowsOpenTheirScreens() throws Exception {
        loggedInAs(PHONE);
        MyPersonalActivity me = openMe();
        RecyclerView grid = me.findViewById(R.id.m_rv_personal);
        // The first four grid items, in order.
        Class<?>[] menu = {RechargeActivity.class, DollsBagActivity.class, CaptureRecordsActivity.class, NoticeActivity.class};
        for (int i = 0; i < menu.length; i++) {
            grid.getChildAt(i).findViewById(R.id.iv_personal_item).performClick();
            // started() takes the recorded intent off the shadow, so each check sees only the
            // intent from its own click.
            assertEquals(menu[i].getName(), started(me).getComponent().getClassName());
        }
        me.findViewById(R.id.orderLay).performClick();
        assertEquals(MyOrderListActivity.class.getName(), started(me).getComponent().getClassName());
        me.findViewById(R.id.title_right).performClick();
        assertEquals(SettingActivity.class.getName(), started(me).getComponent().getClassName());

        String h5 = baseUrl + "h5/";
        me.findViewById(R.id.invite_friend).performClick();
        assertEquals(h5 + "invite?activity_type=1", web(started(me)));
        me.findViewById(R.id.fill_invite_code).performClick();
        assertEquals(h5 + "invite-code", web(started(me)));
        me.findViewById(R.id.rl_welfare_code).performClick();
        assertEquals(h5 + "benefit", web(started(me)));
        me.findViewById(R.id.rl_check_in).performClick();
        Intent checkIn = started(me);
        assertEquals(h5 + "sign-center", web(checkIn));
        // The check-in page also gets a right-hand title and the address of the rules page it
        // opens.
        assertEquals("规则", checkIn.getStringExtra("title_key"));
        assertEquals(h5 + "sign-rules", checkIn.getStringExtra("right_title_key"));
        // The web screen is really opened to see that the right-hand title shows.
        Activity page = push(checkIn);
        waitUntil(() -> texts(page).contains("规则"));
    }

    @Test
    public void newNicknameIsSavedAndShownOnBothScreens() throws Exception {
        loggedInAs(PHONE);
        MyPersonalActivity me = openMe();
        UserInfoActivity info = (UserInfoActivity) tap(me, R.id.userInfoLay);
        assertEquals("娃娃8000", text(info, R.id.txt_name));
        NameUpdateActivity edit = (NameUpdateActivity) tap(info, R.id.nameLay);
        EditText field = edit.findViewById(R.id.nameEdt);
        assertEquals("娃娃8000", field.getText().toString());
        field.setText("抓娃娃高手");
        edit.findViewById(R.id.submitBtn).performClick();
        // The edit screen finishes itself once the server accepts the name.
        waitUntil(edit::isFinishing);
        assertEquals("修改昵称成功", ShadowToast.getTextOfLatestToast());
        assertEquals("抓娃娃高手", server.user(PHONE).nickname);
        // Pops the edit screen; the profile resumes and must show the new name.
        back();
        assertEquals("抓娃娃高手", text(info, R.id.txt_name));
        // title_left finishes the profile, and back() pops it so the "me" page resumes.
        info.findViewById(R.id.title_left).performClick();
        back();
        // The "me" page updates after resuming, so this waits rather than asserting at once.
        waitUntil(() -> "抓娃娃高手".equals(text(me, R.id.m_txt_name)));
    }

    @Test
    public void emptyNicknameIsNotSentAndARefusedOneKeepsTheScreen() throws Exception {
        loggedInAs(PHONE);
        NameUpdateActivity edit = (NameUpdateActivity) tap(tap(openMe(), R.id.userInfoLay), R.id.nameLay);
        EditText field = edit.findViewById(R.id.nameEdt);
        field.setText("");
        edit.findViewById(R.id.submitBtn).performClick();
        settle();
        // An empty name never reaches the server and the screen stays open.
        assertFalse(server.requests().toString().contains("/user/nickname"));
        assertFalse(edit.isFinishing());
        // Thirteen characters; the refusal is shown as a toast, the screen stays and the stored
        // nickname is unchanged.
        field.setText("一二三四五六七八九十一二三");
        edit.findViewById(R.id.submitBtn).performClick();
        waitUntil(() -> "昵称不能超过12个字".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
        assertEquals("娃娃8000", server.user(PHONE).nickname);
    }

    @Test
    public void pickedAndCroppedAvatarIsUploadedAndShown() throws Exception {
        loggedInAs(PHONE);
        MyPersonalActivity me = openMe();
        UserInfoActivity info = (UserInfoActivity) tap(me, R.id.userInfoLay);
        info.findViewById(R.id.headImgLay).performClick();
        ShadowActivity.IntentForResult pick = forResult(info);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // Answers the gallery pick with a file URI to a 640×480 red PNG.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo(Color.RED)));

        // the system's crop answers with the cropped picture itself (return-data)
        ShadowActivity.IntentForResult crop = forResult(info);
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Bitmap picked;
        // The crop intent's data points to a file holding the picked picture; it is read back
        // here.
        try (InputStream in = new FileInputStream(crop.intent.getData().getPath())) {
            picked = BitmapFactory.decodeStream(in);
        }
        // Scaled to the outputX and outputY the crop asked for. If either extra were missing, 0
        // would be passed and createScaledBitmap would throw.
        Bitmap cropped = Bitmap.createScaledBitmap(picked, crop.intent.getIntExtra("outputX", 0),
                crop.intent.getIntExtra("outputY", 0), true);
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

        waitUntil(info::isFinishing);
        assertEquals("上传头像成功", ShadowToast.getTextOfLatestToast());
        byte[] sent = server.user(PHONE).avatarBytes;
        Bitmap uploaded = BitmapFactory.decodeByteArray(sent, 0, sent.length);
        // The crop asked for 300×300, and the upload keeps that size.
        assertEquals(300, uploaded.getWidth());
        assertEquals(300, uploaded.getHeight());
        // The upload is decoded from the bytes the server received. Its centre pixel at (150, 150)
        // is rounded, so small changes from compression still count as red.
        assertEquals(Color.RED, nearest(uploaded.getPixel(150, 150)));
        back();
        showsRed(me.findViewById(R.id.m_iv_head));
        // The "me" page loads the new picture from the server's avatar address, built from the
        // user id.
        assertTrue(server.requests().toString().contains("GET /avatar/" + server.user(PHONE).id + ".jpg"));
        // the edit screen, opened again, shows it too
        showsRed(tap(me, R.id.userInfoLay).findViewById(R.id.m_iv_head));
    }

    private void showsRed(ImageView view) throws Exception {
        // Each poll advances 20 ms so the image load can finish. It passes once the drawable's
        // centre, after rounding, is pure red.
        waitUntil(() -> {
            advance(20);
            return view.getDrawable() != null && nearest(centre(view.getDrawable())) == Color.RED;
        });
    }

    @Test
    public void cancelledPickSendsNothing() throws Exception {
        loggedInAs(PHONE);
        UserInfoActivity info = (UserInfoActivity) tap(openMe(), R.id.userInfoLay);
        info.findViewById(R.id.headImgLay).performClick();
        // A cancelled pick returns no data.
        shadowOf(info).receiveResult(forResult(info).intent, Activity.RESULT_CANCELED, null);
        // forResult cleared the earlier record, so null here means no crop was started.
        assertNull(shadowOf(info).getNextStartedActivityForResult());
        settle();
        assertFalse(server.requests().toString().contains("/user/thumbnail"));
        assertFalse(info.isFinishing());
    }

    @Test
    public void addressAddedWithThePickerAndMissingFieldsRefused() throws Exception {
        loggedInAs(PHONE);
        UserAddressListActivity list = addresses();
        // Before any address exists, the list shows its empty message.
        waitUntil(() -> texts(list).contains("您还没有收货地址呢！"));
        // A cached city reply without its data array: the picker takes the bundled cities.
        PreferenceHelper.getInstance().putString("user_address_json", "{\"code\":0}");
        list.findViewById(R.id.title_right).performClick();
        UserAddressAddActivity add = (UserAddressAddActivity) push(started(list));

        // Fields are checked in order: consignee name, then an 11-digit phone number, then the
        // region. The number set at 561 has 10 digits, so it is refused.
        click(add, R.id.tv_save_address);
        assertEquals("请填写收货人姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_input_name)).setText("张三");
        ((EditText) add.findViewById(R.id.et_input_number)).setText("1390000111");
        click(add, R.id.tv_save_address);
        assertEquals("请输入11位手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_input_number)).setText("13900001111");
        ((EditText) add.findViewById(R.id.et_input_detial_address)).setText("科技园1号");
        click(add, R.id.tv_save_address);
        assertEquals("请填写省市区", ShadowToast.getTextOfLatestToast());
        // No refused save reached the server.
        assertFalse(server.requests().toString().contains("/delivery-address/add"));

        // Zero-based wheel rows 2, 1 and 2 give the region checked on the next line.
        pickRegion(add, 2, 1, 2);
        assertEquals("广东省深圳市南山区", ((EditText) add.findViewById(R.id.et_input_address)).getText().toString());
        click(add, R.id.tv_save_address);
        waitUntil(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        back();
        waitUntil(() -> rows(list).size() == 1);
        // The phone is shown with its middle four digits masked: 13900001111 becomes 139****1111.
        assertTrue(rows(list).get(0).containsAll(Arrays.asList("张三", "139****1111", "广东省深圳市南山区科技园1号", "默认地址", "删除")));
        AppServer.Address saved = server.user(PHONE).addresses.get(0);
        // The region is stored by name in the id fields, and the first address becomes the default
        // ("1").
        assertEquals(Arrays.asList("广东省", "深圳市", "南山区", "1"),
                Arrays.asList(saved.province_id, saved.city_id, saved.district_id, saved.is_default));
    }

    @Test
    public void addressesEditedMadeDefaultAndDeleted() throws Exception {
        loggedInAs(PHONE);
        address("李四", "13900002222", "北京市", "北京市", "海淀区", "中关村1号");
        address("王五", "13900003333", "浙江省", "杭州市", "西湖区", "文三路2号");
        UserAddressListActivity list = addresses();
        waitUntil(() -> rows(list).size() == 2);
        // address() puts each new address first, so the one added last heads the list.
        assertEquals("王五", rows(list).get(0).get(0));

        // edit: the form opens filled, the picker on the stored region, which is sent again unchanged
        rowView(list, 0, R.id.rl_layout).performClick();
        UserAddressAddActivity edit = (UserAddressAddActivity) push(started(list));
        assertTrue(texts(edit).containsAll(Arrays.asList("编辑地址", "王五", "13900003333", "浙江省 杭州市 西湖区", "文三路2号")));
        click(edit, R.id.ll_user_address);
        // The picker opens on the rows of the stored region.
        assertEquals(Arrays.asList(3, 0, 1), Arrays.asList(wheel(edit, R.id.wv_province), wheel(edit, R.id.wv_city), wheel(edit, R.id.wv_district)));
        // Cancelling the picker leaves the region unchanged, so it is sent again as stored.
        click(edit, R.id.tv_select_address_cancel);
        ((EditText) edit.findViewById(R.id.et_input_detial_address)).setText("文三路5号");
        click(edit, R.id.tv_save_address);
        waitUntil(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        back();
        waitUntil(() -> rows(list).get(0).contains("浙江省杭州市西湖区文三路5号"));

        // Makes the second row's address the default.
        rowView(list, 1, R.id.rl_isdefault_address).performClick();
        // The default address moves to the top of the list.
        waitUntil(() -> "李四".equals(rows(list).get(0).get(0)));
        assertEquals("1", server.user(PHONE).addresses.stream().filter(a -> a.consignee.equals("李四")).findFirst().get().is_default);

        // deleting the default one, after the app's question
        rowView(list, 0, R.id.iv_user_address_delete).performClick();
        assertEquals("确认删除地址？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_recharge_tips)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitUntil(() -> rows(list).size() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("王五", rows(list).get(0).get(0));
        assertEquals(1, server.user(PHONE).addresses.size());
        // After the default is deleted, the one left becomes the default.
        assertEquals("1", server.user(PHONE).addresses.get(0).is_default);
    }

    // ---- helpers ----

    /** Splash, then home, then its "me" entry, as a logged-in user opens the app. */
    private MyPersonalActivity openMe() throws Exception {
        // The splash is pushed as the first screen on the stack.
        Activity splash = push(new Intent().setClassName("com.melmevio.ddzwawa", SplashActivity.class.getName()));
        // 4.5 s lets the splash go on to home; next() then waits for that intent.
        advance(4500);
        Activity home = next(splash);
        // Waits for home to ask for its rooms before tapping, so home has finished its own
        // start-up requests.
        waitUntil(() -> server.requests().toString().contains("/room/room-list"));
        settle();
        MyPersonalActivity me = (MyPersonalActivity) tap(home, R.id.m_rl_to_personal);
        // The user id text fills only once the user's data has loaded.
        waitUntil(() -> !text(me, R.id.m_txt_uid).isEmpty());
        return me;
    }

    /** Me, settings, delivery addresses. */
    private UserAddressListActivity addresses() throws Exception {
        // Me, then settings through title_right, then the address list.
        return (UserAddressListActivity) tap(tap(openMe(), R.id.title_right), R.id.addressLay);
    }

    /** Adds an address at the server as the add screen sends it. */
    private void address(String... fields) {
        AppServer.User u = server.user(PHONE);
        AppServer.Address a = new AppServer.Address();
        // The id comes from the current count, so it is "a0", then "a1", and so on.
        a.id = "a" + u.addresses.size();
        a.consignee = fields[0];
        a.mobile = fields[1];
        a.province_id = fields[2];
        a.city_id = fields[3];
        a.district_id = fields[4];
        a.address_detail = fields[5];
        // Only one address is the default: every earlier one is cleared, and the new one is put
        // first.
        for (AppServer.Address other : u.addresses) {
            other.is_default = "0";
        }
        a.is_default = "1";
        u.addresses.add(0, a);
    }

    /** Opens the region picker, turns its three wheels to the given rows and confirms. */
    private void pickRegion(UserAddressAddActivity add, int province, int city, int district) throws Exception {
        // The picker panel must show before the wheels are set.
        click(add, R.id.ll_user_address);
        assertTrue(add.findViewById(R.id.rl_selcet_address).isShown());
        ((WheelView) add.findViewById(R.id.wv_province)).setCurrentItem(province);
        ((WheelView) add.findViewById(R.id.wv_city)).setCurrentItem(city);
        ((WheelView) add.findViewById(R.id.wv_district)).setCurrentItem(district);
        // Confirming closes the picker and writes the region into the form.
        click(add, R.id.tv_select_address);
        assertFalse(add.findViewById(R.id.rl_selcet_address).isShown());
    }

    private static int wheel(Activity activity, int id) {
        return ((WheelView) activity.findViewById(id)).getCurrentItem();
    }

    /** Texts of each shown row of the address list. */
    private List<List<String>> rows(UserAddressListActivity list) {
        // Lets pending list updates lay out before reading.
        advance(20);
        ListView view = list.findViewById(R.id.m_lv_address);
        List<List<String>> rows = new ArrayList<>();
        // Only rows the ListView has laid out are read. A hidden list, as in the empty state,
        // gives an empty result.
        for (int i = 0; view.isShown() && i < view.getChildCount(); i++) {
            List<String> row = new ArrayList<>();
            collect(view.getChildAt(i), row);
            rows.add(row);
        }
        return rows;
    }

    private static void collect(android.view.View view, List<String> out) {
        // isShown also checks ancestors, so every group is walked, but only text views that are
        // really on screen are collected.
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private android.view.View rowView(UserAddressListActivity list, int row, int id) {
        // The row index counts laid-out child views, not adapter positions, so it matches the list
        // order only while the list sits at its top.
        return ((ListView) list.findViewById(R.id.m_lv_address)).getChildAt(row).findViewById(id);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A ButterKnife @OnClick tap; the main loop runs after it as between two real taps. */
    private void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        advance(20);
    }

    /** The screen that a tap on the view starts, shown on top. */
    private Activity tap(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        // Waits for the screen the tap starts and pushes it on top.
        return next(activity);
    }

    /** The last activity started for a result (an outside app's, as the picker); the record is then cleared. */
    private static ShadowActivity.IntentForResult forResult(Activity from) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        // A request code of 0 or more means the activity was started for a result. If nothing was
        // started, this fails on a null.
        assertTrue(started.requestCode >= 0);
        // Clears the record, so a later getNextStartedActivityForResult sees only new starts.
        shadowOf(from).clearNextStartedActivities();
        return started;
    }

    private Intent started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        return intent;
    }

    private static String web(Intent intent) {
        assertEquals(CommonWebActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("web_url");
    }

    private Activity next(Activity from) throws Exception {
        Intent[] intent = new Intent[1];
        // The one-element array carries the intent out of the lambda, and the wait ends as soon as
        // an intent is recorded.
        waitUntil(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        return push(intent[0]);
    }

    /** Starts the intent's screen on top: the one below pauses, the new one shows, the one below stops. */
    private Activity push(Intent intent) throws Exception {
        // The current top, or null when this is the first screen.
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) {
            // The screen below pauses before the new one is created, as the system orders it.
            below.pause();
        }
        ActivityController<? extends Activity> top = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        // Set before setup, so code that checks the running task while starting sees the new
        // screen on top.
        onTop(intent.getComponent().getClassName());
        // setup() runs create, start and resume and makes the screen visible.
        stack.add(top.setup());
        advance(20);
        if (below != null) {
            below.stop();
            // A screen that finished itself while starting the next one, such as the splash, is
            // destroyed and dropped, so back() never returns to it.
            if (below.get().isFinishing()) {
                below.destroy();
                stack.remove(below);
            }
        }
        return top.get();
    }

    /** The top screen has finished: it goes, and the one below shows again. */
    private void back() throws Exception {
        ActivityController<? extends Activity> top = stack.remove(stack.size() - 1);
        // Only a screen that has finished may be popped. With one screen left, the lookup below
        // throws.
        assertTrue(top.get().isFinishing());
        ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
        // Same order as the system: the top pauses, the one below restarts and resumes, then the
        // old top stops and is destroyed.
        top.pause();
        onTop(below.get().getClass().getName());
        below.restart().resume();
        top.stop().destroy();
        advance(20);
    }

    private static void onTop(String className) {
        // Replaces the reported task list with one task whose top activity is the named class.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName("com.melmevio.ddzwawa", className);
        ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setTasks(Collections.singletonList(task));
    }

    /** A photo in the gallery: a picture of one colour, as a file. */
    private static Uri photo(int color) throws Exception {
        // The picture is 640×480 and filled with one colour. PNG is lossless, so the file keeps
        // that colour exactly; every call overwrites the same file.
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private static int centre(Drawable drawable) {
        // Draws the drawable at its own intrinsic size and reads the middle pixel; for 300×300
        // that is (150, 150). A drawable with no intrinsic size (-1) fails here.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** The pure colour a JPEG pixel stands for. */
    private static int nearest(int pixel) {
        // Each channel is set to 255 above 127 and to 0 otherwise. For example, (250, 3, 5)
        // becomes (255, 0, 0), which equals Color.RED.
        return Color.rgb(Color.red(pixel) > 127 ? 255 : 0, Color.green(pixel) > 127 ? 255 : 0, Color.blue(pixel) > 127 ? 255 : 0);
    }
}
