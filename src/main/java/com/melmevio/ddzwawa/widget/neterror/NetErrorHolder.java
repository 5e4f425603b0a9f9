/*
 * Wraps one view that callers show and hide; showError fills the first TextView found inside it
 * and attaches the retry listener to the whole view, while hide changes only its visibility.
 */
package com.melmevio.ddzwawa.widget.neterror;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melmevio.ddzwawa.widget.listener.SafeClickListener;

/**
 * The network error page of a screen (a view of its layout): shows a message, and a tap anywhere
 * on the page retries.
 */
public class NetErrorHolder {

    private final View errorView;

    public NetErrorHolder(View errorView) {
        this.errorView = errorView;
    }

    /**
     * Shows the page with message in its first TextView; retry runs on a tap on the page.
     */
    public void showError(String message, SafeClickListener retry) {
        TextView text = firstText(errorView);
        if (text != null) {
            text.setText(message);
        }
        // The listener stays attached after hide; the next showError replaces it.
        errorView.setOnClickListener(retry);
        errorView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        errorView.setVisibility(View.GONE);
    }

    /**
     * Depth-first, children in index order, each view checked before its children; null when no
     * TextView exists, in which case showError skips the message but still shows the page.
     */
    private static TextView firstText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView text = firstText(group.getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }
}
