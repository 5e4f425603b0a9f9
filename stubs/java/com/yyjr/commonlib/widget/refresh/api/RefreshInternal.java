// Stand-in for the maker's common library (com.yyjr.commonlib): the refresh layout's RefreshInternal.
package com.yyjr.commonlib.widget.refresh.api;

import android.view.View;

import com.yyjr.commonlib.widget.refresh.constant.RefreshState;
import com.yyjr.commonlib.widget.refresh.constant.SpinnerStyle;

/**
 * What a refresh layout asks of its header and of its footer. Heights and offsets are pixels;
 * percent is offset / height.
 */
public interface RefreshInternal {

    View getView();

    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    /** Once, when the layout knows the view's height and the longest drag. */
    void onInitialized(RefreshKernel kernel, int height, int maxDragHeight);

    void onHorizontalDrag(float percent, int offset, int height);

    /** While the user drags it into view. */
    void onPulling(float percent, int offset, int height, int maxDragHeight);

    /** While it moves on after the user let go. */
    void onReleasing(float percent, int offset, int height, int maxDragHeight);

    /** The refresh or load has started. */
    void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight);

    /**
     * The refresh or load has finished.
     *
     * @return how many milliseconds it stays in view before it slides away
     */
    int onFinish(RefreshLayout refreshLayout, boolean success);

    boolean isSupportHorizontalDrag();

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
