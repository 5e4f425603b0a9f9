/*
 * Wraps a resizing image view in a frame so callers can play a frame-by-frame animation by
 * resource id. initView inflates the layout and caches the image view; playFrameAnimation then
 * swaps in the animation and starts it.
 */
package com.melmevio.ddzwawa.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.melmevio.ddzwawa.R;

public class MarqueeImageView extends FrameLayout {

    private Context context;
    private ResizableImageView loopImageView;

    public MarqueeImageView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public MarqueeImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MarqueeImageView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MarqueeImageView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * inflate with this as root attaches the children directly; loopImageView stays null if the
     * layout has no iv_loop, which playFrameAnimation checks.
     */
    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.view_marquee_image, this);
        loopImageView = findViewById(R.id.iv_loop);

    }

    /**
     * resId must name an animation-list drawable, or the cast throws ClassCastException; each call
     * loads and starts a new drawable, replacing the one shown before.
     */
    public void playFrameAnimation(int resId) {
        if (loopImageView == null) return;
        AnimationDrawable animationDrawable = (AnimationDrawable) getResources().getDrawable(resId);
        loopImageView.setImageDrawable(animationDrawable);
        animationDrawable.start();
    }
}
