// Stand-in for the UMeng share SDK's ShareAction: one share of a text and a web page or picture to
// a platform. No platform app is involved: share() logs what is shared and reports it started and
// done to the callback, on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private String text;
    private Object media;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        media = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        media = image;
        return this;
    }

    public void share() {
        Log.i("ShareAction", "share to " + platform + ": " + (text != null ? text + ", " : "") + media);
        final SHARE_MEDIA sharedTo = platform;
        final UMShareListener listener = callback;
        // Every share ends in onResult, never onError or onCancel. In the SDK, the user can cancel
        // in the platform app.
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                listener.onStart(sharedTo);
                listener.onResult(sharedTo);
            });
        }
    }
}
