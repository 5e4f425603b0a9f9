/*
 * Dialog that keeps its context only through a weak reference and refuses to show while that
 * context is a finishing Activity.
 */
package com.melmevio.ddzwawa.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;

import java.lang.ref.WeakReference;

/**
 * 以弱引用持有Context的Dialog
 */
public class SafeDialog extends Dialog {

    /**
     * Set in every constructor, so show can read it without a null check on the reference itself.
     */
    private WeakReference<Context> contextRef = null;

    public SafeDialog(@NonNull Context context) {
        super(context);
        contextRef = new WeakReference<>(context);
    }

    public SafeDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        contextRef = new WeakReference<>(context);
    }

    protected SafeDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        contextRef = new WeakReference<>(context);
    }

    @Override
    public void show() {
        // If the context has already been collected, get returns null, the instanceof test fails,
        // and the dialog is still shown.
        Context context = contextRef.get();
        //Activity正在结束时不显示dialog
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
        } else {
            super.show();
        }
    }
}
