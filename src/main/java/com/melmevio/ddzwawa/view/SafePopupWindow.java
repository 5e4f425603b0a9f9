/*
 * A PopupWindow whose show methods first check the context it was created with and do nothing if
 * that context is an Activity that is finishing. The context is kept only through a WeakReference,
 * so the popup itself does not keep it reachable. A context that is not an Activity, or one that
 * has already been collected, still lets the popup show normally.
 */
package com.melmevio.ddzwawa.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

import java.lang.ref.WeakReference;

public class SafePopupWindow extends PopupWindow {
    private WeakReference<Context> contextRef = null;

    public SafePopupWindow(Context context) {
        super(context);
        contextRef = new WeakReference<Context>(context);
    }

    public SafePopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        contextRef = new WeakReference<Context>(context);

    }

    public SafePopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        contextRef = new WeakReference<Context>(context);
    }


    public SafePopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
        // Constructors that take a content view get their context from that view.
        contextRef = new WeakReference<Context>(contentView.getContext());
    }

    public SafePopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        contextRef = new WeakReference<Context>(contentView.getContext());
    }


    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // If the reference has been cleared, context is null, the instanceof test fails and the
        // popup is shown as usual.
        Context context = contextRef.get();
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing() != true) {
                super.showAtLocation(parent, gravity, x, y);
            }
        } else {
            super.showAtLocation(parent, gravity, x, y);
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Same Activity-finishing guard as showAtLocation, for the anchor-only overload.
        Context context = contextRef.get();
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing() != true) {
                super.showAsDropDown(anchor);
            }
        } else {
            super.showAsDropDown(anchor);
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // Same guard, passing the x and y offsets through unchanged.
        Context context = contextRef.get();
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing() != true) {
                super.showAsDropDown(anchor, xoff, yoff);
            }
        } else {
            super.showAsDropDown(anchor, xoff, yoff);
        }
    }
}
