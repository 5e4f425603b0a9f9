/*
 * Connects SplashActivity's click area to onViewClicked through a debouncing listener and detaches
 * it on unbind. The one-argument constructor searches under the window's decor view, and a second
 * unbind throws IllegalStateException.
 */
package com.melmevio.ddzwawa.ui.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melmevio.ddzwawa.R;

public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    /**
     * Kept so that unbind can remove the listener set on this view.
     */
    private View clickArea;
    @UiThread
    public SplashActivity_ViewBinding(SplashActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SplashActivity_ViewBinding(final SplashActivity target, View source) {
        this.target = target;

        // Fails at bind time if the layout has no view with this id.
        clickArea = Utils.findRequiredView(source, R.id.m_ll_click_area, "method 'onViewClicked'");
        // The debouncing listener filters rapid repeated taps before calling the target.
        clickArea.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SplashActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Removing the listener stops the view from calling back into an activity that is already
        // unbound.
        clickArea.setOnClickListener(null);
        clickArea = null;
    }
}
