/*
 * Drives the frames with one Runnable that reposts itself on the ImageView's handler. Each run
 * shows frames[index], advances index and reposts after duration ms. When index reaches the end,
 * the animation either reports the end and stops with the last frame still shown, or wraps to 0
 * and reports a repeat.
 */
package com.melmevio.ddzwawa.util;

import android.widget.ImageView;

/**
 * Plays drawable frames in an ImageView, one every duration ms, starting on the view's next
 * message-loop turn (so a listener set right after construction hears the start).
 */
public class FrameAnimation {

    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();

        void onAnimationRepeat();
    }

    private final ImageView imageView;
    private final int[] frames;
    private final int duration;
    private final boolean loop;
    private AnimationListener listener;
    private int index;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            // The end check comes before drawing, so the last frame still gets its full duration
            // before the end or the repeat.
            if (index == frames.length) {
                if (!loop) {
                    if (listener != null) {
                        listener.onAnimationEnd();
                    }
                    return;
                }
                index = 0;
                if (listener != null) {
                    listener.onAnimationRepeat();
                }
            } else if (index == 0 && listener != null) {
                listener.onAnimationStart();
            }
            imageView.setImageResource(frames[index++]);
            imageView.postDelayed(this, duration);
        }
    };

    /**
     * @param frames   drawable resource ids in play order
     * @param duration ms each frame shows
     * @param loop     start again after the last frame instead of stopping on it
     */
    public FrameAnimation(ImageView imageView, int[] frames, int duration, boolean loop) {
        this.imageView = imageView;
        this.frames = frames;
        this.duration = duration;
        this.loop = loop;
        // With no frames nothing is posted, so the listener is never called.
        if (frames.length > 0) {
            imageView.post(nextFrame);
        }
    }

    public void setAnimationListener(AnimationListener listener) {
        this.listener = listener;
    }
}
