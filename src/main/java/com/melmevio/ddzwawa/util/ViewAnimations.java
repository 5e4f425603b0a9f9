/*
 * Builds and plays view animations from android.view.animation: alpha fades and blinks,
 * translations, and visibility changes paired with a fade. hide, gone and show set the final
 * visibility first and then start the fade. They do nothing when the view already has that
 * visibility, so the caller's listener is not called either. With lockClick set, those three and
 * translateAnimate turn clicks off when the animation starts and on when it ends. fadeIn, fadeOut
 * and createFadeOutAnimation are all built through createAlphaAnimation.
 */
package com.melmevio.ddzwawa.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

public class ViewAnimations {
    /**
     * In milliseconds, the same unit as the duration parameters below.
     */
    public static final long DEFAULT_DURATION = 1000;

    /**
     * 创建闪烁动画
     *
     * @param time   间隔
     * @param repeat 重复次数
     */
    public static AlphaAnimation createBlinkAnimation(int time, int repeat) {
        // Alpha runs from 0.1 rather than 0, so the view never fully disappears while blinking.
        AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
        animation.setDuration(time);
        animation.setRepeatCount(repeat);
        animation.setInterpolator(new LinearInterpolator());
        // REVERSE runs each repeat the other way: repeat = 3 gives four passes of time ms each
        // (in, out, in, out), and Animation.INFINITE keeps blinking until the animation is
        // cleared.
        animation.setRepeatMode(Animation.REVERSE);
        return animation;
    }

    /**
     * 隐藏并透明消失View
     */
    public static void hide(final View view, long duration, final boolean lockClick, final Animation.AnimationListener listener) {
        // If the view is already invisible, no animation starts and the listener is never called.
        if (view.getVisibility() != View.INVISIBLE) {
            // Visibility is set before the fade starts, so the final state is already in place
            // when the animation ends.
            view.setVisibility(View.INVISIBLE);
            AlphaAnimation animation = fadeOut(duration);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Clicks are off only while the animation plays; at the end the view is made
                    // clickable even if it was not clickable before.
                    if (lockClick)
                        view.setClickable(false);

                    // The caller's listener is called after the click lock is applied.
                    if (listener != null)
                        listener.onAnimationStart(animation);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    if (listener != null)
                        listener.onAnimationRepeat(animation);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (lockClick)
                        view.setClickable(true);

                    if (listener != null)
                        listener.onAnimationEnd(animation);
                }
            });
            view.startAnimation(animation);
        }
    }

    /**
     * 隐藏并透明消失View
     */
    public static void gone(final View view, long duration, final boolean lockClick, final Animation.AnimationListener listener) {
        // Same flow as hide, but with GONE, which also frees the view's space in layout.
        if (view.getVisibility() != View.GONE) {
            view.setVisibility(View.GONE);
            AlphaAnimation animation = fadeOut(duration);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (lockClick)
                        view.setClickable(false);

                    if (listener != null)
                        listener.onAnimationStart(animation);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    if (listener != null)
                        listener.onAnimationRepeat(animation);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (lockClick)
                        view.setClickable(true);

                    if (listener != null)
                        listener.onAnimationEnd(animation);
                }
            });
            view.startAnimation(animation);
        }
    }

    /**
     * 展示并透明显示View
     */
    public static void show(final View view, long duration, final boolean lockClick, final Animation.AnimationListener listener) {
        // Same flow as hide, but the view is made visible and fades from 0 to 1.
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
            AlphaAnimation animation = fadeIn(duration);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (lockClick)
                        view.setClickable(false);

                    if (listener != null)
                        listener.onAnimationStart(animation);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    if (listener != null)
                        listener.onAnimationRepeat(animation);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (lockClick)
                        view.setClickable(true);

                    if (listener != null)
                        listener.onAnimationEnd(animation);
                }
            });
            view.startAnimation(animation);
        }
    }

    /**
     * 移动平移动画
     *
     * @param fromXDelta  从X轴的位置
     * @param toXDelta    到X轴的位置
     * @param fromYDelta  从Y轴的位置
     * @param toYDelta    到Y轴的位置
     * @param cycle       动画重复的次数，如果为0则为默认
     * @param duration    动画持续的时长
     * @param lockClick   是否播放时不能点击控件
     */
    public static void translateAnimate(final View view,
                                        float fromXDelta,
                                        float toXDelta,
                                        float fromYDelta,
                                        float toYDelta,
                                        float cycle,
                                        long duration,
                                        boolean lockClick) {
        TranslateAnimation animation =
                new TranslateAnimation(
                        fromXDelta,
                        toXDelta,
                        fromYDelta,
                        toYDelta);
        animation.setDuration(duration);

        // A cycle of 0 or below keeps the default interpolator for a single move. A positive value
        // swings the view back and forth that many times within the duration; cycle 2 gives two
        // full swings.
        if (cycle > 0) {
            animation.setInterpolator(new CycleInterpolator(cycle));
        }

        // Only the click lock is handled here; no caller listener is taken.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (lockClick) {
                    view.setClickable(false);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (lockClick) {
                    view.setClickable(true);
                }
            }
        });
        view.startAnimation(animation);
    }

    /**
     * 创建透明渐变动画
     */
    public static AlphaAnimation createAlphaAnimation(float from, float to, long duration, Animation.AnimationListener listener) {
        // Fill-after is not set, so the view's drawn alpha returns once the animation ends; the
        // visibility set by the callers decides what stays on screen.
        AlphaAnimation animation = new AlphaAnimation(from, to);
        animation.setDuration(duration);
        if (listener != null) {
            animation.setAnimationListener(listener);
        }
        return animation;
    }

    /**
     * 创建逐渐消失动画
     */
    public static AlphaAnimation createFadeOutAnimation(long duration, Animation.AnimationListener listener) {
        // Fades from fully opaque (1) to transparent (0).
        return createAlphaAnimation(1, 0, duration, listener);
    }

    /**
     * 创建逐渐消失动画
     */
    public static AlphaAnimation fadeOut(long duration) {
        // Fade-out with no listener.
        return createFadeOutAnimation(duration, null);
    }

    /**
     * 创建逐渐显示动画
     */
    public static AlphaAnimation fadeIn(long duration) {
        // Fades from transparent (0) to fully opaque (1), with no listener.
        return createAlphaAnimation(0, 1, duration, null);
    }
}
