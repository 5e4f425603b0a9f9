/*
 * Measures views without constraints and places them by rewriting their margins. Each setter
 * copies the view's current layout params into new MarginLayoutParams, sets the margins and
 * installs RelativeLayout or FrameLayout params. A setter therefore suits only a view whose parent
 * uses that layout type.
 */
package com.melmevio.ddzwawa.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class ViewLayoutUtils {

    public static int measureWidth(View view) {
        // UNSPECIFIED with size 0 asks for the view's own desired size and replaces any earlier
        // measurement.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredWidth();
    }

    public static int measureHeight(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    public static void setLeftMargin(View view, int left) {
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        // The right margin becomes left plus the stored width: left 20 with width 100 gives 120,
        // while with WRAP_CONTENT (-2) it gives 18.
        layoutParams.setMargins(left, layoutParams.topMargin, left + layoutParams.width, layoutParams.bottomMargin);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(layoutParams);
        view.setLayoutParams(params);
    }

    public static void setTopMargin(View view, int top) {
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(view.getLayoutParams());

        // The bottom margin is top plus the stored height, built the same way as setLeftMargin's
        // right margin.
        layoutParams.setMargins(layoutParams.leftMargin, top, layoutParams.rightMargin, top + layoutParams.height);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(layoutParams);
        view.setLayoutParams(params);
    }

    public static void setPosition(View view, int left, int top) {
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        // All four margins are set at once: left 30, top 40, width 200 and height 100 give margins
        // 30, 40, 230, 140.
        layoutParams.setMargins(left, top, left + layoutParams.width, top + layoutParams.height);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(layoutParams);
        view.setLayoutParams(params);
    }
}
