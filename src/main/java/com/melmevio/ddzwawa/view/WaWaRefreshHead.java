/*
 * Refresh-layout header that plays a frame animation in an image view and swaps a hint text
 * according to the refresh state. The animation drawable is loaded once in the constructor.
 * onPulling and onStartAnimator start it, and onFinish stops it. The four hint strings are static,
 * so they are shared by every header instance.
 */
package com.melmevio.ddzwawa.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmevio.ddzwawa.R;
import com.yyjr.commonlib.widget.refresh.api.RefreshHeader;
import com.yyjr.commonlib.widget.refresh.api.RefreshKernel;
import com.yyjr.commonlib.widget.refresh.api.RefreshLayout;
import com.yyjr.commonlib.widget.refresh.constant.RefreshState;
import com.yyjr.commonlib.widget.refresh.constant.SpinnerStyle;

public class WaWaRefreshHead extends LinearLayout implements RefreshHeader {

    private ImageView gifView;
    private TextView descText;

    /**
     * Public static and mutable: changing any of these affects every header, and the new text
     * appears only at the next matching state change.
     */
    public static String pullDownText = "小手下拉，刷一刷";
    public static String refreshingText = "稍等一下，加载中";
    public static String loadingText = "稍等一下，加载中";
    public static String releaseText = "松开小手，刷一下";

    /**
     * Created once per header and shared by the start and stop calls in the refresh callbacks.
     */
    private AnimationDrawable frameAnimation;

    public WaWaRefreshHead(Context context) {
        this(context, null);
    }

    public WaWaRefreshHead(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaWaRefreshHead(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //初始化，仅调用一次
        View view = View.inflate(context, R.layout.layout_refresh_header, this);
        gifView = view.findViewById(R.id.gif_image);
        descText = view.findViewById(R.id.tv_refresh_desc);

        // The cast requires the drawable resource to be an animation list; any other drawable type
        // throws ClassCastException here.
        frameAnimation = (AnimationDrawable) context.getResources().getDrawable(R.drawable.anim_refresh_head);
        gifView.setImageDrawable(frameAnimation);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {

    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        //开始刷新
        frameAnimation.start();
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        //结束刷新
        frameAnimation.stop();

        // Returns 1000 to the refresh layout after stopping the animation, where the footer in
        // this package returns 0.
        return 1000;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // States not listed here leave the text as it was set by the previous state.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                descText.setText(pullDownText);
                break;
            case Refreshing:
                descText.setText(refreshingText);
                break;
            case ReleaseToRefresh:
                descText.setText(releaseText);
                break;
            case Loading:
                descText.setText(loadingText);
                break;
        }


    }

    @Override
    public void onPulling(float percent, int offset, int height, int maxDragHeight) {
        // Called on every drag step; AnimationDrawable.start does nothing while the animation is
        // already running, so repeated calls do not restart it.
        frameAnimation.start();
    }

    @Override
    public void onReleasing(float percent, int offset, int height, int maxDragHeight) {

    }
}
