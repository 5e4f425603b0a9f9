// Stand-in for the maker's common library (com.yyjr.commonlib): the refresh layout SmartRefreshLayout.
package com.yyjr.commonlib.widget.refresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.yyjr.commonlib.widget.refresh.api.DefaultRefreshFooterCreater;
import com.yyjr.commonlib.widget.refresh.api.DefaultRefreshHeaderCreater;
import com.yyjr.commonlib.widget.refresh.api.RefreshFooter;
import com.yyjr.commonlib.widget.refresh.api.RefreshHeader;
import com.yyjr.commonlib.widget.refresh.api.RefreshInternal;
import com.yyjr.commonlib.widget.refresh.api.RefreshKernel;
import com.yyjr.commonlib.widget.refresh.api.RefreshLayout;
import com.yyjr.commonlib.widget.refresh.constant.RefreshState;
import com.yyjr.commonlib.widget.refresh.listener.OnLoadMoreListener;
import com.yyjr.commonlib.widget.refresh.listener.OnRefreshListener;

/**
 * Hosts one content view (its XML child) with a header above and a footer below, made by the
 * default creators unless given as children. Dragging the content down while it is at its top
 * pulls the header in; letting go past the header's height refreshes. Dragging up at the bottom,
 * or scrolling the content to its end (Android 6 and up), loads more. Header, footer and content slide together
 * (translation); no spring physics.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout, RefreshKernel {

    private static final float DRAG_RATE = 0.5f;
    private static final int ANIMATION_MS = 250;

    private static DefaultRefreshHeaderCreater headerCreater;
    private static DefaultRefreshFooterCreater footerCreater;

    private View content;
    private RefreshHeader header;
    private RefreshFooter footer;
    private boolean headerInitialized;
    private boolean footerInitialized;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private RefreshState state = RefreshState.None;
    /** Positive: the header is this far in view; negative: the footer is. */
    private int offset;
    private final int touchSlop;
    private float downY;
    /** 1 while pulling the header down, -1 while pulling the footer up, 0 otherwise. */
    private int dragDirection;
    private ValueAnimator animator;
    private boolean contentAtEnd;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreater(DefaultRefreshHeaderCreater creater) {
        headerCreater = creater;
    }

    public static void setDefaultRefreshFooterCreater(DefaultRefreshFooterCreater creater) {
        footerCreater = creater;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setUpChildren();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setUpChildren();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    /** Sorts the children into header, footer and content, and adds the default header/footer. */
    private void setUpChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader) {
                header = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter) {
                footer = (RefreshFooter) child;
            } else if (content == null) {
                content = child;
                watchContentScroll();
            }
        }
        if (header == null && headerCreater != null) {
            header = headerCreater.createRefreshHeader(getContext(), this);
            addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (footer == null && footerCreater != null) {
            footer = footerCreater.createRefreshFooter(getContext(), this);
            addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /** Loads more once each time the content arrives at its end by scrolling (Android 6 and up). */
    private void watchContentScroll() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        content.setOnScrollChangeListener(new OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                boolean atEnd = canScroll(content, -1) && !canScroll(content, 1);
                if (atEnd && !contentAtEnd) {
                    autoLoadMore();
                }
                contentAtEnd = atEnd;
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == content) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                width = child.getMeasuredWidth();
                height = child.getMeasuredHeight();
            } else {
                measureChild(child, widthMeasureSpec, unspecified);
            }
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (header != null && child == header.getView()) {
                child.layout(left, top - h, left + w, top);
            } else if (footer != null && child == footer.getView()) {
                child.layout(left, bottom, left + w, bottom + h);
            } else {
                child.layout(left, top, left + w, top + h);
            }
        }
        if (header != null && !headerInitialized) {
            headerInitialized = true;
            header.onInitialized(this, headerHeight(), maxDrag(headerHeight()));
        }
        if (footer != null && !footerInitialized) {
            footerInitialized = true;
            footer.onInitialized(this, footerHeight(), maxDrag(footerHeight()));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragDirection = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && dragDirection == 0) {
            startDragIfPulled(ev.getY() - downY);
        }
        return dragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dragDirection == 0 && !startDragIfPulled(dy)) {
                    return true;
                }
                drag(dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragDirection != 0) {
                    dragDirection = 0;
                    release();
                }
                return true;
            default:
                return true;
        }
    }

    /** Starts a drag when the finger moved past the slop in a direction the content cannot scroll. */
    private boolean startDragIfPulled(float dy) {
        if (state != RefreshState.None || content == null) {
            return false;
        }
        if (dy > touchSlop && canRefresh() && !canScroll(content, -1)) {
            dragDirection = 1;
        } else if (dy < -touchSlop && canLoadMore() && !canScroll(content, 1)) {
            dragDirection = -1;
        }
        if (dragDirection != 0) {
            downY += dragDirection * touchSlop;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return dragDirection != 0;
    }

    private void drag(float dy) {
        if (dragDirection > 0) {
            // The pull grows linearly with the finger at DRAG_RATE and stops dead at maxDrag,
            // which is 2.5 header heights (a 60 dp header gives 150 dp). The library's layout
            // instead damps the pull more the farther it goes, so the pull only nears its limit.
            int pulled = (int) Math.min(Math.max(0, dy * DRAG_RATE), maxDrag(headerHeight()));
            setState(pulled >= headerHeight() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
            moveTo(pulled, true);
        } else {
            int pulled = (int) Math.min(Math.max(0, -dy * DRAG_RATE), maxDrag(footerHeight()));
            setState(pulled >= footerHeight() ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
            moveTo(-pulled, true);
        }
    }

    private void release() {
        if (state == RefreshState.ReleaseToRefresh) {
            startRefresh();
        } else if (state == RefreshState.ReleaseToLoad) {
            startLoadMore();
        } else {
            animateTo(0, RefreshState.None);
        }
    }

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        animateTo(headerHeight(), null);
        if (header != null) {
            header.onStartAnimator(this, headerHeight(), maxDrag(headerHeight()));
        }
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        animateTo(-footerHeight(), null);
        if (footer != null) {
            footer.onStartAnimator(this, footerHeight(), maxDrag(footerHeight()));
        }
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    private void finish(RefreshInternal view, RefreshState finishState) {
        setState(finishState);
        int delay = view != null ? view.onFinish(this, true) : 0;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                animateTo(0, RefreshState.None);
            }
        }, Math.max(0, delay));
    }

    /** Slides header, footer and content to the offset and tells the header or footer. */
    private void moveTo(int newOffset, boolean pulling) {
        offset = newOffset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(newOffset);
        }
        RefreshInternal view = newOffset > 0 ? header : newOffset < 0 ? footer : null;
        if (view != null) {
            int height = newOffset > 0 ? headerHeight() : footerHeight();
            int shown = Math.abs(newOffset);
            if (pulling) {
                view.onPulling(shown / (float) height, shown, height, maxDrag(height));
            } else {
                view.onReleasing(shown / (float) height, shown, height, maxDrag(height));
            }
        }
    }

    private void animateTo(int target, final RefreshState endState) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(ANIMATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue(), false);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && endState != null) {
                    setState(endState);
                }
            }
        });
        animator.start();
    }

    private void setState(RefreshState newState) {
        RefreshState oldState = state;
        if (oldState == newState) {
            return;
        }
        state = newState;
        if (header != null) {
            header.onStateChanged(this, oldState, newState);
        }
        if (footer != null) {
            footer.onStateChanged(this, oldState, newState);
        }
    }

    /** Refreshing needs it enabled and someone to do it. */
    private boolean canRefresh() {
        // This stub needs a listener before any pull can start. The library's layout still lets
        // the user pull to refresh without one and then ends that refresh by itself after a few
        // seconds.
        return enableRefresh && refreshListener != null;
    }

    private boolean canLoadMore() {
        return enableLoadMore && loadMoreListener != null;
    }

    private int headerHeight() {
        int h = header != null ? header.getView().getMeasuredHeight() : 0;
        return h > 0 ? h : defaultHeight();
    }

    private int footerHeight() {
        int h = footer != null ? footer.getView().getMeasuredHeight() : 0;
        return h > 0 ? h : defaultHeight();
    }

    private int defaultHeight() {
        return (int) (60 * getResources().getDisplayMetrics().density);
    }

    private static int maxDrag(int height) {
        return height * 5 / 2;
    }

    /** Whether the view, or a view inside it, can still scroll in the direction (-1 up, 1 down). */
    private static boolean canScroll(View view, int direction) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view.canScrollVertically(-direction) || !(view instanceof ViewGroup)) {
            return false;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (canScroll(group.getChildAt(i), direction)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public RefreshLayout getRefreshLayout() {
        return this;
    }

    @Override
    public void setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
    }

    @Override
    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    @Override
    public boolean isRefreshing() {
        return state == RefreshState.Refreshing;
    }

    @Override
    public boolean isLoading() {
        return state == RefreshState.Loading;
    }

    @Override
    public void finishRefresh() {
        if (state == RefreshState.Refreshing) {
            finish(header, RefreshState.RefreshFinish);
        }
    }

    @Override
    public void finishLoadMore() {
        if (state == RefreshState.Loading) {
            finish(footer, RefreshState.LoadFinish);
        }
    }

    @Override
    public boolean autoRefresh() {
        // Here the state goes from None straight to Refreshing, so header and footer never hear
        // PullDownToRefresh or ReleaseToRefresh. The library's autoRefresh passes through those
        // states while its animation pulls the header down.
        if (state != RefreshState.None || !canRefresh()) {
            return false;
        }
        startRefresh();
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        if (state != RefreshState.None || !canLoadMore()) {
            return false;
        }
        startLoadMore();
        return true;
    }
}
