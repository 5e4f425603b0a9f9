// Stand-in for the UMeng share SDK's ContextUtil: the application context the SDK was set up with.
package com.umeng.socialize.utils;

import android.content.Context;

public class ContextUtil {
    private static Context context;

    public static void setContext(Context applicationContext) {
        context = applicationContext;
    }

    public static Context getContext() {
        return context;
    }
}
