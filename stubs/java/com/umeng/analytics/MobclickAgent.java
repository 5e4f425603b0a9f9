// Stand-in for the UMeng analytics SDK's MobclickAgent: page and event statistics. Nothing is sent
// anywhere; the configuration is kept and each page and event is written to the log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    private static UMAnalyticsConfig config;

    /** The app key and channel the statistics are filed under. */
    public static class UMAnalyticsConfig {
        final Context context;
        final String appKey;
        final String channel;

        public UMAnalyticsConfig(Context context, String appKey, String channel) {
            this.context = context;
            this.appKey = appKey;
            this.channel = channel;
        }
    }

    public static void startWithConfigure(UMAnalyticsConfig analyticsConfig) {
        config = analyticsConfig;
        Log.d(TAG, "started, channel " + analyticsConfig.channel);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "page start " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "page end " + context.getClass().getSimpleName());
    }

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "event " + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        Log.d(TAG, "event " + eventId + " " + attributes);
    }
}
