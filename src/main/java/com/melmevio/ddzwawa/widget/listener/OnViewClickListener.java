/*
 * onSafeClick is final here, so subclasses implement onViewClick and can't bypass the debounce in
 * onClick.
 */
package com.melmevio.ddzwawa.widget.listener;

import android.view.View;

/**
 * A click listener whose action is onViewClick, with the repeated-tap guard of SafeClickListener.
 */
public abstract class OnViewClickListener extends SafeClickListener {

    @Override
    protected final void onSafeClick(View v) {
        onViewClick(v);
    }

    protected abstract void onViewClick(View v);
}
