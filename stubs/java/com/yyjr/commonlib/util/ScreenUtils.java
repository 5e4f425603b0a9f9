// Stand-in for the maker's common library (com.yyjr.commonlib): ScreenUtils.
package com.yyjr.commonlib.util;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Screen sizes, unit conversion and touch-area helpers.
 */
public class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * dp to whole pixels (rounded).
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The system's status bar height in pixels (0 when the system names none).
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getDimenSize(Context context, int dimenRes) {
        return context.getResources().getDimensionPixelSize(dimenRes);
    }

    /**
     * Lets the view take touches this many dp beyond each of its edges, through a TouchDelegate on
     * its parent (several views of one parent can be expanded). Applied once the view is laid out.
     */
    public static void expandTouchArea(final View view, final int left, final int top, final int right, final int bottom) {
        view.post(new Runnable() {
            @Override
            public void run() {
                if (!(view.getParent() instanceof View)) {
                    return;
                }
                View parent = (View) view.getParent();
                Context context = view.getContext();
                Rect rect = new Rect();
                view.getHitRect(rect);
                rect.left -= dpToPx(context, left);
                rect.top -= dpToPx(context, top);
                rect.right += dpToPx(context, right);
                rect.bottom += dpToPx(context, bottom);
                TouchDelegate current = parent.getTouchDelegate();
                MultiTouchDelegate delegate = current instanceof MultiTouchDelegate
                        ? (MultiTouchDelegate) current : new MultiTouchDelegate(parent);
                delegate.delegates.put(view, new TouchDelegate(rect, view));
                parent.setTouchDelegate(delegate);
            }
        });
    }

    /**
     * Sets the view's padding, in dp.
     */
    public static void setViewPadding(View view, int left, int top, int right, int bottom) {
        Context context = view.getContext();
        view.setPadding(dpToPx(context, left), dpToPx(context, top), dpToPx(context, right), dpToPx(context, bottom));
    }

    /**
     * Rounds the corners (radii in dp) of the view's background when it is a plain color or a
     * shape (or none); other backgrounds are left as they are.
     */
    public static void setCornerRadius(View view, int topLeft, int topRight, int bottomRight, int bottomLeft) {
        Drawable background = view.getBackground();
        GradientDrawable shape;
        if (background instanceof GradientDrawable) {
            shape = (GradientDrawable) background.mutate();
        } else if (background == null || background instanceof ColorDrawable) {
            shape = new GradientDrawable();
            if (background != null) {
                shape.setColor(((ColorDrawable) background).getColor());
            }
        } else {
            return;
        }
        Context context = view.getContext();
        float tl = dpToPx(context, topLeft);
        float tr = dpToPx(context, topRight);
        float br = dpToPx(context, bottomRight);
        float bl = dpToPx(context, bottomLeft);
        shape.setCornerRadii(new float[]{tl, tl, tr, tr, br, br, bl, bl});
        view.setBackground(shape);
    }

    /**
     * One parent's TouchDelegate that serves several children.
     */
    private static final class MultiTouchDelegate extends TouchDelegate {

        final Map<View, TouchDelegate> delegates = new LinkedHashMap<>();

        MultiTouchDelegate(View parent) {
            super(new Rect(), parent);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            boolean handled = false;
            for (TouchDelegate delegate : delegates.values()) {
                handled |= delegate.onTouchEvent(event);
            }
            return handled;
        }
    }
}
