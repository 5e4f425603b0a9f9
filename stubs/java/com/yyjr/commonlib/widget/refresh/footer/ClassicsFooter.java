// Stand-in for the maker's common library (com.yyjr.commonlib): the refresh layout's ClassicsFooter.
package com.yyjr.commonlib.widget.refresh.footer;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.yyjr.commonlib.widget.refresh.api.RefreshFooter;
import com.yyjr.commonlib.widget.refresh.api.RefreshKernel;
import com.yyjr.commonlib.widget.refresh.api.RefreshLayout;
import com.yyjr.commonlib.widget.refresh.constant.RefreshState;
import com.yyjr.commonlib.widget.refresh.constant.SpinnerStyle;

/**
 * A footer of one line of text that follows the load state.
 */
public class ClassicsFooter extends TextView implements RefreshFooter {

    private boolean noMoreData;

    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.GRAY);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setHeight((int) (60 * context.getResources().getDisplayMetrics().density));
        setText("上拉加载更多");
    }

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
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
        if (colors.length > 1) {
            setTextColor(colors[1]);
        }
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {
    }

    @Override
    public void onPulling(float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onReleasing(float percent, int offset, int height, int maxDragHeight) {
    }

    /**
     * This does nothing in the stub. The library's ClassicsFooter shows a spinning progress icon
     * beside its text while loading, but this stub shows the text alone.
     */
    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        if (!noMoreData) {
            setText(success ? "加载完成" : "加载失败");
        }
        return 500;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (noMoreData) {
            return;
        }
        switch (newState) {
            case None:
            case PullUpToLoad:
                setText("上拉加载更多");
                break;
            case ReleaseToLoad:
                setText("释放立即加载");
                break;
            case Loading:
                setText("正在加载...");
                break;
            default:
                break;
        }
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        setText(noMoreData ? "没有更多数据了" : "上拉加载更多");
        return true;
    }
}
