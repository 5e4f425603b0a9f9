/*
 * Implements every UMShareListener callback as an empty method, so a subclass overrides only the
 * share events it needs and the other callbacks do nothing.
 */
package com.melmevio.ddzwawa.base.share;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareListenerAdapter implements UMShareListener {
    @Override
    public void onStart(SHARE_MEDIA sharePlatform) {
        //分享开始的回调
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
    }
}
