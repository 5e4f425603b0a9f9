/*
 * Each addHeart call adds one ImageView and starts its own ViewPropertyAnimator, so hearts animate
 * independently and each end action removes only its own view.
 */
package com.melmevio.ddzwawa.widget.floatview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Random;

/**
 * Floating hearts: each addHeart lets a picture rise from the bottom centre to the top, drifting
 * sideways and fading out, and removes it when it arrives.
 */
public class HeartLayout extends FrameLayout {

    private static final long RISE_MS = 3000;
    private final Random random = new Random();

    public HeartLayout(Context context) {
        super(context);
    }

    public HeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeart(int drawableRes) {
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(drawableRes);
        addView(heart, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // Distances come from the layout's size at the moment of the call: rising by the full
        // height carries the heart from the bottom edge to the top, and the drift is (nextFloat −
        // 0.5) × width / 2, e.g. −100 to +100 px at width 400. Before layout both sizes are 0 and
        // the heart only fades.
        heart.animate()
                .translationY(-getHeight())
                .translationX((random.nextFloat() - 0.5f) * getWidth() / 2)
                .alpha(0f)
                .setDuration(RISE_MS)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        removeView(heart);
                    }
                });
    }
}
