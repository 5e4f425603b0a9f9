// Stand-in for the qiyukf (Qiyu) customer-service SDK's Unicorn: the chat with the app's customer
// service. No chat service is contacted and no chat screen is opened: openServiceActivity only
// remembers what was opened (title and source) and setUserInfo the user it was told, so that
// tests can read them; that is its only state.
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.util.Log;

public class Unicorn {
    private static String lastTitle;
    private static ConsultSource lastSource;
    private static YSFUserInfo userInfo;

    /** Sets up the SDK with its options and the loader it shows pictures with; nothing to set up here. */
    public static void init(Context context, String appKey, YSFOptions options, UnicornImageLoader imageLoader) {
    }

    /** Replaces the options (look of the chat screen); the stand-in shows no chat screen. */
    public static void updateOptions(YSFOptions options) {
    }

    /** The user the customer service sees. */
    public static void setUserInfo(YSFUserInfo info) {
        userInfo = info;
    }

    /** Opens the chat with the customer service, titled title, telling where the user came from. */
    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        lastTitle = title;
        lastSource = source;
        Log.i("Unicorn", "customer service opened: " + title);
    }

    public static String getLastTitle() {
        return lastTitle;
    }

    public static ConsultSource getLastSource() {
        return lastSource;
    }

    public static YSFUserInfo getUserInfo() {
        return userInfo;
    }
}
