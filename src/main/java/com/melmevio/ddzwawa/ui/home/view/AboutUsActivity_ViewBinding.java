/*
 * Links AboutUsActivity's toolbar and version text fields to their views by id and clears them
 * again on unbind. The one-argument constructor searches the window's decor view; the two-argument
 * one searches the root it is given. A missing id or a view of the wrong type makes the lookup
 * throw. unbind can run only once: a second call throws IllegalStateException.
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

public class AboutUsActivity_ViewBinding implements Unbinder {
    private AboutUsActivity target;

    @UiThread
    public AboutUsActivity_ViewBinding(AboutUsActivity target) {
        // The decor view is the root of the whole window, so ids anywhere in the activity's layout
        // are found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AboutUsActivity_ViewBinding(AboutUsActivity target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.aboutus_title, "field 'titleBar'", CommonToolbar.class);
        target.txt_appvs = Utils.findRequiredViewAsType(source, R.id.txt_appvs, "field 'txt_appvs'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AboutUsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields are nulled, so a repeated call fails the null check
        // above.
        this.target = null;

        target.titleBar = null;
        target.txt_appvs = null;
    }
}
