/*
 * A thin static front to UMeng's MobclickAgent. Each overload turns a UMengEnum constant into its
 * eventId string and forwards it, the second one with an attribute map. The private constructor
 * keeps the class from being instantiated.
 */
package com.melmevio.ddzwawa.util;

import android.content.Context;

import com.melmevio.ddzwawa.bean.UMengEnum;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * UMeng custom events of the app: each UMengEnum constant is sent under its eventId.
 */
public class Analytics {

    private Analytics() {
    }

    public static void onEvent(Context context, UMengEnum event) {
        MobclickAgent.onEvent(context, event.eventId);
    }

    /**
     * The event with attributes, e.g. the banner's advisement_name.
     */
    public static void onEvent(Context context, UMengEnum event, Map<String, String> attributes) {
        MobclickAgent.onEvent(context, event.eventId, attributes);
    }
}
