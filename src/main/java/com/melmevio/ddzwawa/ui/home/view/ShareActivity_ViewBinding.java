/*
 * Binds ShareActivity's toolbar and five share text views to its fields by resource id, and clears
 * those fields again on unbind. The one-argument constructor looks the views up under the window's
 * decor view. unbind may run only once; a second call throws IllegalStateException.
 */
package com.melmevio.ddzwawa.ui.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmevio.ddzwawa.R;
import com.melmevio.ddzwawa.view.CommonToolbar;

public class ShareActivity_ViewBinding implements Unbinder {
    private ShareActivity target;

    @UiThread
    public ShareActivity_ViewBinding(ShareActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShareActivity_ViewBinding(ShareActivity target, View source) {
        this.target = target;

        // Each lookup fails at bind time if the id is missing or the view has another type; the
        // quoted field name appears in that error.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.share_title, "field 'titleBar'", CommonToolbar.class);
        target.tvShareFriend = Utils.findRequiredViewAsType(source, R.id.tv_share_friend, "field 'tvShareFriend'", TextView.class);
        target.tvShareSina = Utils.findRequiredViewAsType(source, R.id.tv_share_sina, "field 'tvShareSina'", TextView.class);
        target.tvShareWeixin = Utils.findRequiredViewAsType(source, R.id.tv_share_wexin, "field 'tvShareWeixin'", TextView.class);
        target.tvShareQQ = Utils.findRequiredViewAsType(source, R.id.tv_share_qq, "field 'tvShareQQ'", TextView.class);
        target.tvShareQQZone = Utils.findRequiredViewAsType(source, R.id.tv_share_qqzone, "field 'tvShareQQZone'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShareActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so a repeated unbind hits the null check above
        // instead of touching the activity again.
        this.target = null;

        // Nulling the fields drops the activity's references to the views after unbind.
        target.titleBar = null;
        target.tvShareFriend = null;
        target.tvShareSina = null;
        target.tvShareWeixin = null;
        target.tvShareQQ = null;
        target.tvShareQQZone = null;
    }
}
