/*
 * Logging implementation of the share callbacks; each one turns the SHARE_MEDIA value into a
 * display name through ShareHelper before logging.
 */
package com.melmevio.ddzwawa.widget.listener;

import com.melmevio.ddzwawa.base.share.ShareListenerAdapter;
import com.melmevio.ddzwawa.util.Logger;
import com.melmevio.ddzwawa.util.ShareHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * The outcome of a share: logs it with the platform's name; callers add their own reaction
 * (toast, reward) after calling super.
 */
public class ShareResultListener extends ShareListenerAdapter {

    @Override
    public void onResult(SHARE_MEDIA platform) {
        Logger.info("share done: " + ShareHelper.getPlatformName(platform));
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        // The throwable is appended through its toString, so the log shows its class and message
        // but no stack trace.
        Logger.error("share failed: " + ShareHelper.getPlatformName(platform) + " " + t);
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        Logger.info("share cancelled: " + ShareHelper.getPlatformName(platform));
    }
}
