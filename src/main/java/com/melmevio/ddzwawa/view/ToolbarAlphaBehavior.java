/*
 * A CoordinatorLayout behaviour that fades a Toolbar's background in as nested content scrolls. It
 * accepts every nested scroll and adds each vertical consumed delta to a running scrollY. It then
 * maps scrollY onto a 0–255 alpha range between zero and the header height minus the toolbar
 * height.
 */
package com.melmevio.ddzwawa.view;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;

import com.melmevio.ddzwawa.R;

public class ToolbarAlphaBehavior extends CoordinatorLayout.Behavior {
    private static final String TAG = "ToolbarAlphaBehavior";
    /**
     * Total of every dyConsumed received; it is never reset, so it tracks the content's offset
     * from where this behaviour started.
     */
    private int scrollY = 0;
    private int minOffset = 0;
    private int maxOffset = 0;
    private Context context;

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // The cast means this behaviour must be attached to a Toolbar; any other child type throws
        // ClassCastException.
        updateToolbarAlpha(coordinatorLayout, (Toolbar) child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        return acceptNestedScroll(coordinatorLayout, (Toolbar) child, directTargetChild, target, nestedScrollAxes);
    }

    public ToolbarAlphaBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public boolean acceptNestedScroll(CoordinatorLayout coordinatorLayout, Toolbar child, View directTargetChild, View target, int nestedScrollAxes) {
        return true;
    }

    public void updateToolbarAlpha(CoordinatorLayout coordinatorLayout, Toolbar child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        minOffset = 0;
        // Recomputed on every event so it follows the toolbar's current height.
        maxOffset = context.getResources().getDimensionPixelOffset(R.dimen.header_height) - child.getHeight();
        scrollY += dyConsumed;

        if (scrollY <= minOffset) {
            child.getBackground().setAlpha(0);
        } else if (scrollY > minOffset && scrollY < maxOffset) {
            // With a 300px header and a 100px toolbar, maxOffset is 200, and scrollY 50 gives
            // round(50 / 200 × 255) = 64. Because this branch needs 0 < scrollY < maxOffset, it
            // never runs when maxOffset is zero or negative, so the division cannot be by zero.
            int alpha = Math.round((scrollY - minOffset) / (float) maxOffset * 255);
            child.getBackground().setAlpha(alpha);
        } else if (scrollY >= maxOffset) {
            // Past the fade range, including any positive scroll when maxOffset is zero or less,
            // the background is fully opaque.
            child.getBackground().setAlpha(255);
        }
    }
}
