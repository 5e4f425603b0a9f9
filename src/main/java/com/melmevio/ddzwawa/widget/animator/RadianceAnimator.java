/*
 * Collects one ObjectAnimator per view for each property call. start then gives each one the
 * shared repeat settings and plays them all together in one AnimatorSet. The duration and
 * interpolator set on the set apply to every child animator, while the start delay holds back the
 * whole set.
 */
package com.melmevio.ddzwawa.widget.animator;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds one animation of a few views and starts it, e.g.
 * {@code RadianceAnimator.animate(views).alpha(1f, 0f).repeatCount(100).repeatReverse().duration(800L).start()}.
 * Every property set runs on every view at the same time.
 */
public class RadianceAnimator {

    private final View[] views;
    private final List<ObjectAnimator> animators = new ArrayList<>();
    private final AnimatorSet set = new AnimatorSet();
    private int repeatCount;
    private int repeatMode = ValueAnimator.RESTART;

    private RadianceAnimator(View[] views) {
        this.views = views;
    }

    public static RadianceAnimator animate(View[] views) {
        return new RadianceAnimator(views);
    }

    /**
     * Alpha through the given values.
     */
    public RadianceAnimator alpha(float... values) {
        for (View view : views) {
            // The same values apply to every view: (1f, 0f) fades each view out.
            animators.add(ObjectAnimator.ofFloat(view, "alpha", values));
        }
        return this;
    }

    /**
     * A turn from the current rotation by degrees.
     */
    public RadianceAnimator setDegrees(float degrees) {
        for (View view : views) {
            // Each view's rotation is read when this is called, not when start runs: a view at 30
            // degrees with degrees 90 turns from 30 to 120.
            animators.add(ObjectAnimator.ofFloat(view, "rotation", view.getRotation(), view.getRotation() + degrees));
        }
        return this;
    }

    public RadianceAnimator duration(long ms) {
        // AnimatorSet gives this duration to each child, so it is the length of one pass, and each
        // repeat adds another pass: 800 ms with repeatCount 100 runs 101 passes.
        set.setDuration(ms);
        return this;
    }

    public RadianceAnimator startDelay(long ms) {
        set.setStartDelay(ms);
        return this;
    }

    public RadianceAnimator setInterpolator(TimeInterpolator interpolator) {
        set.setInterpolator(interpolator);
        return this;
    }

    /**
     * How often the animation runs again after the first time (ValueAnimator.INFINITE: forever).
     */
    public RadianceAnimator repeatCount(int count) {
        repeatCount = count;
        return this;
    }

    /**
     * Each repeat runs backwards from where the previous one ended.
     */
    public RadianceAnimator repeatReverse() {
        repeatMode = ValueAnimator.REVERSE;
        return this;
    }

    public RadianceAnimator start() {
        List<Animator> all = new ArrayList<>();
        for (ObjectAnimator animator : animators) {
            // Repeats are set on each child because AnimatorSet has no repeat count of its own.
            animator.setRepeatCount(repeatCount);
            animator.setRepeatMode(repeatMode);
            all.add(animator);
        }
        set.playTogether(all);
        set.start();
        return this;
    }

    public void cancel() {
        // Cancelling the set cancels all its children, and each view keeps the value it had
        // reached.
        set.cancel();
    }
}
