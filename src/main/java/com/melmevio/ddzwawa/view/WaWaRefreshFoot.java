/*
 * Refresh-layout footer showing four dots that fade in and out while the user pulls up. onPulling
 * lazily creates one repeating alpha animator per dot, and onFinish cancels and clears them so the
 * next pull starts a fresh set. A noMoreData flag, set through setNoMoreData, stops onPulling from
 * creating animators. Most other callbacks are left empty.
 */
package com.melmevio.ddzwawa.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melmevio.ddzwawa.R;
import com.melmevio.ddzwawa.widget.animator.RadianceAnimator;
import com.yyjr.commonlib.widget.refresh.api.RefreshFooter;
import com.yyjr.commonlib.widget.refresh.api.RefreshKernel;
import com.yyjr.commonlib.widget.refresh.api.RefreshLayout;
import com.yyjr.commonlib.widget.refresh.constant.RefreshState;
import com.yyjr.commonlib.widget.refresh.constant.SpinnerStyle;

public class WaWaRefreshFoot extends FrameLayout implements RefreshFooter {

    /**
     * Dot views from the inflated footer layout, each driven by the animator of the same order.
     */
    ImageView firstDot;
    ImageView secondDot;
    ImageView thirdDot;
    ImageView fourthDot;

    /**
     * Null until the first onPulling of a pull, and reset to null by onFinish; the null state is
     * what tells onPulling to build a new animator.
     */
    RadianceAnimator firstAnimator;
    RadianceAnimator secondAnimator;
    RadianceAnimator thirdAnimator;
    RadianceAnimator fourthAnimator;

    /**
     * Checked only in onPulling; animators that are already running are not cancelled when this
     * becomes true.
     */
    private boolean noMoreData = false;

    public WaWaRefreshFoot(@NonNull Context context) {
        this(context, null);
    }

    public WaWaRefreshFoot(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaWaRefreshFoot(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates directly into this FrameLayout, so the returned view is this footer and the
        // dots are found among its children.
        View mView = inflate(context, R.layout.layout_refresh_footer, this);
        firstDot = mView.findViewById(R.id.iv_footer_1);
        secondDot = mView.findViewById(R.id.iv_footer_2);
        thirdDot = mView.findViewById(R.id.iv_footer_3);
        fourthDot = mView.findViewById(R.id.iv_footer_4);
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

    }

    /**
     * Cancels only the animators that were created and lets them go, so that the next pull's
     * onPulling builds and starts them again.
     */
    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        if (firstAnimator != null) {
            firstAnimator.cancel();
            firstAnimator = null;
        }
        if (secondAnimator != null) {
            secondAnimator.cancel();
            secondAnimator = null;
        }
        if (thirdAnimator != null) {
            thirdAnimator.cancel();
            thirdAnimator = null;
        }
        if (fourthAnimator != null) {
            fourthAnimator.cancel();
            fourthAnimator = null;
        }
        // Returns 0 where the header in this package returns 1000 from the same callback.
        return 0;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

    }

    @Override
    public void onPulling(float percent, int offset, int height, int maxDragHeight) {
        // With no more data, nothing is started, so the dots stay at whatever alpha they last had.
        if (!noMoreData) {
            // four dots fading one after another, started once per pull
            if (firstAnimator == null) {
                // onPulling fires repeatedly during one drag, so the null checks make sure each
                // dot gets exactly one animator per pull. Each animator fades alpha from 1 to 0
                // over 800 ms, reverses, and repeats 100 times; the dots start at 0, 400, 1200 and
                // 1600 ms.
                firstAnimator = RadianceAnimator.animate(new View[]{firstDot}).alpha(1f, 0f).repeatCount(100).repeatReverse().duration(800L).start();
            }
            if (secondAnimator == null) {
                secondAnimator = RadianceAnimator.animate(new View[]{secondDot}).alpha(1f, 0f).repeatCount(100).repeatReverse().duration(800L).startDelay(400L).start();
            }
            if (thirdAnimator == null) {
                thirdAnimator = RadianceAnimator.animate(new View[]{thirdDot}).alpha(1f, 0f).repeatCount(100).repeatReverse().duration(800L).startDelay(1200L).start();
            }
            if (fourthAnimator == null) {
                fourthAnimator = RadianceAnimator.animate(new View[]{fourthDot}).alpha(1f, 0f).repeatCount(100).repeatReverse().duration(800L).startDelay(1600L).start();
            }
        }
    }

    @Override
    public void onReleasing(float percent, int offset, int height, int maxDragHeight) {

    }


    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Only records the flag; it always returns false to the caller, whatever the value.
        if (this.noMoreData != noMoreData) {
            this.noMoreData = noMoreData;
        }
        return false;
    }
}
