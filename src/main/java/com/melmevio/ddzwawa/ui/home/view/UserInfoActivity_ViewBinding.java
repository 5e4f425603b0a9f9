/*
 * Binds the five views of UserInfoActivity by id under the given root, or under the window's decor
 * view by default. Binding fails with the field's name if a view is missing or of another type.
 * unbind nulls every bound field and the target, and throws IllegalStateException if called again.
 */
package com.melmevio.ddzwawa.ui.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmevio.ddzwawa.R;
import com.melmevio.ddzwawa.view.CircleImageView;
import com.melmevio.ddzwawa.view.CommonToolbar;

public class UserInfoActivity_ViewBinding implements Unbinder {
    private UserInfoActivity target;

    @UiThread
    public UserInfoActivity_ViewBinding(UserInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserInfoActivity_ViewBinding(UserInfoActivity target, View source) {
        this.target = target;

        target.userinfo_title = Utils.findRequiredViewAsType(source, R.id.userinfo_title, "field 'userinfo_title'", CommonToolbar.class);
        target.headImgLay = Utils.findRequiredViewAsType(source, R.id.headImgLay, "field 'headImgLay'", RelativeLayout.class);
        target.m_iv_head = Utils.findRequiredViewAsType(source, R.id.m_iv_head, "field 'm_iv_head'", CircleImageView.class);
        target.txt_name = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txt_name'", TextView.class);
        target.nameLay = Utils.findRequiredViewAsType(source, R.id.nameLay, "field 'nameLay'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserInfoActivity target = this.target;
        // A null target means unbind already ran, so bindings are cleared at most once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userinfo_title = null;
        target.headImgLay = null;
        target.m_iv_head = null;
        target.txt_name = null;
        target.nameLay = null;
    }
}
