/*
 * Turns a {type, data} pair into an activity start. Web targets go straight to the in-app web
 * page, and screen names are mapped through screen(). Room targets become PlayGameActivity, with
 * the data's query string copied into extras. Screen and room targets pass a login check first and
 * open the login screen instead when there is no login. Every start goes through start(), which
 * adds the new-task flag when the context is not an activity.
 */
package com.melmevio.ddzwawa.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.melmevio.ddzwawa.ui.home.view.CaptureRecordsActivity;
import com.melmevio.ddzwawa.ui.home.view.DollsBagActivity;
import com.melmevio.ddzwawa.ui.home.view.MyOrderListActivity;
import com.melmevio.ddzwawa.ui.home.view.MyPersonalActivity;
import com.melmevio.ddzwawa.ui.home.view.NoticeActivity;
import com.melmevio.ddzwawa.ui.home.view.PlayGameActivity;
import com.melmevio.ddzwawa.ui.home.view.RechargeActivity;
import com.melmevio.ddzwawa.ui.home.view.ThirdPartyLoginActivity;
import com.melmevio.ddzwawa.ui.home.view.UserAddressListActivity;
import com.melmevio.ddzwawa.ui.webview.CommonWebActivity;
import com.melmevio.ddzwawa.zego.ZegoSdkManager;

/**
 * Opens the target of a banner, notice or push ({type, data}) and in-app web pages. Type 3
 * (and any other) opens nothing: the banners only count such a tap.
 */
public class PageRouter {

    /** data is the URL of a web page. */
    public static final int TYPE_WEB = 1;
    /** data names a screen: recharge, bag, records, orders, notice, address or me. */
    public static final int TYPE_SCREEN = 2;
    /** data holds a room's extras as a query string: roomid=..&room_r_id=..&price=..&position_id=..&product_name=..&product_pic=.. */
    public static final int TYPE_ROOM = 4;

    private PageRouter() {
    }

    /**
     * Opens the target; an unknown type or screen name and empty data open nothing.
     * Screens and rooms belong to a user: without a login the login screen opens instead.
     */
    public static void open(Context context, int type, String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        if (type == TYPE_WEB) {
            openUrl(context, data);
            return;
        }
        // A room always targets PlayGameActivity whatever its data holds; screen names must match
        // exactly, so "Bag" gives null and nothing opens.
        Class<?> target = type == TYPE_ROOM ? PlayGameActivity.class : type == TYPE_SCREEN ? screen(data) : null;
        if (target == null) {
            return;
        }
        Intent intent;
        // Without a login the target and its data are dropped: only the login screen opens, and
        // the Zego user is not touched.
        if (!LoginChecker.isLoggedIn()) {
            intent = new Intent(context, ThirdPartyLoginActivity.class);
        } else {
            intent = new Intent(context, target);
            if (type == TYPE_ROOM) {
                // the Zego user id must be the logged-in user's before the room logs in
                ZegoSdkManager.getInstance().initUser();
                // Prefixing "?" lets Uri parse the data as a query: "roomid=12&price=5" gives the
                // decoded String extras roomid="12" and price="5", and a repeated name keeps only
                // its first value.
                Uri extras = Uri.parse("?" + data);
                for (String name : extras.getQueryParameterNames()) {
                    intent.putExtra(name, extras.getQueryParameter(name));
                }
            }
        }
        start(context, intent);
    }

    /**
     * The in-app web page (CommonWebActivity) at url.
     */
    public static void openUrl(Context context, String url) {
        // The URL goes through exactly as given, and no login check is made.
        start(context, new Intent(context, CommonWebActivity.class).putExtra("web_url", url));
    }

    private static Class<?> screen(String name) {
        switch (name) {
            case "recharge":
                return RechargeActivity.class;
            case "bag":
                return DollsBagActivity.class;
            case "records":
                return CaptureRecordsActivity.class;
            case "orders":
                return MyOrderListActivity.class;
            case "notice":
                return NoticeActivity.class;
            case "address":
                return UserAddressListActivity.class;
            case "me":
                return MyPersonalActivity.class;
            default:
                return null;
        }
    }

    private static void start(Context context, Intent intent) {
        // Starting an activity from a context that is not an activity, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK, or the platform refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
