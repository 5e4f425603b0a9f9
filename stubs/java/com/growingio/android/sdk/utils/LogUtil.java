// Stand-in for the GrowingIO SDK's LogUtil: writes to the Android log.
package com.growingio.android.sdk.utils;

import android.util.Log;

public class LogUtil {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
