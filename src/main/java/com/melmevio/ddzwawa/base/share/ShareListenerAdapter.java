package com.melmevio.ddzwawa.base.share;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.b.c;

/**
 * Every callback is left empty so a subclass overrides only the ones it needs.
 */
public class ShareListenerAdapter implements UMShareListener {
    @Override
    public void onStart(c sharePlatform) {
        //分享开始的回调
    }

    @Override
    public void onResult(c platform) {
    }

    @Override
    public void onError(c platform, Throwable t) {
    }

    @Override
    public void onCancel(c platform) {
    }
}
