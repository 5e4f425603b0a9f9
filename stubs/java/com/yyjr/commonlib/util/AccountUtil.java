// Stand-in for the maker's common library (com.yyjr.commonlib): AccountUtil.
package com.yyjr.commonlib.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.ViewConfiguration;

import com.yyjr.commonlib.BaseApplication;

import java.util.UUID;

/**
 * The account and device facts of this install, read from the app's preferences
 * ("user_id", "session_id") and from the system.
 */
public class AccountUtil {

    private static final String KEY_DEVICE_ID = "device_id";

    private AccountUtil() {
    }

    public static Context getContext() {
        return BaseApplication.getAppContext();
    }

    /**
     * The distribution channel: the manifest meta-data UMENG_CHANNEL, else "normal" (the channel
     * name the app gives its other analytics).
     */
    public static String getChannel() {
        try {
            Context context = getContext();
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // own package: not reached
        }
        return "normal";
    }

    /**
     * The logged-in user's id as text, "" when nobody has logged in.
     */
    public static String getUserId() {
        return PreferenceHelper.getInstance().getString("user_id");
    }

    /**
     * The session token given at login ("session_id"), "" when nobody has logged in.
     */
    public static String getToken() {
        return PreferenceHelper.getInstance().getString("session_id");
    }

    /**
     * The device's ANDROID_ID; without one, a random id made once and kept in the preferences.
     */
    public static String getDeviceId() {
        String id = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            id = PreferenceHelper.getInstance().getString(KEY_DEVICE_ID);
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
                PreferenceHelper.getInstance().putString(KEY_DEVICE_ID, id);
            }
        }
        return id;
    }

    /**
     * Whether screens should hide the system bars: true when the device draws a software
     * navigation bar (no hardware keys).
     */
    public static boolean isImmersiveMode(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 ? res.getBoolean(id) : !ViewConfiguration.get(context).hasPermanentMenuKey();
    }
}
