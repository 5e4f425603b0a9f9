// Stand-in for the maker's common library (com.yyjr.commonlib): the banner BGABanner.
package com.yyjr.commonlib.widget.banner;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A banner that pages through one ImageView per model: the Adapter fills each item view, the
 * Delegate hears taps, and the pages turn by themselves every few seconds (auto-play) unless
 * turned off or while touched. A line at the bottom shows the current page's tip and a dot per
 * page.
 */
public class BGABanner extends RelativeLayout {

    /** Fills an item view with its model. */
    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, M model, int position);
    }

    /** Hears a tap on an item. */
    public interface Delegate<V extends View, M> {
        void onBannerItemClick(BGABanner banner, V itemView, M model, int position);
    }

    private static final int AUTO_PLAY_INTERVAL_MS = 3000;

    private final ViewPager pager;
    private final TextView tipView;
    private final List<ImageView> views = new ArrayList<>();
    private List<?> models = Collections.emptyList();
    private List<String> tips = Collections.emptyList();
    private Adapter adapter;
    private Delegate delegate;
    private boolean autoPlayAble = true;

    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (views.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % views.size());
            }
            startAutoPlay();
        }
    };

    public BGABanner(Context context) {
        this(context, null);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BGABanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tipView = new TextView(context);
        tipView.setTextColor(Color.WHITE);
        tipView.setGravity(Gravity.CENTER);
        tipView.setSingleLine(true);
        tipView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams tipParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tipParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(tipView, tipParams);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTip(position);
            }
        });
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        fillItems();
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Turns auto-play on or off (on by default); it only plays with more than one item.
     */
    public void setAutoPlayAble(boolean autoPlayAble) {
        this.autoPlayAble = autoPlayAble;
        startAutoPlay();
    }

    /**
     * Shows one page per model; tips[i] (may be empty) is the text shown with page i.
     */
    public void setData(List<?> models, List<String> tips) {
        this.models = models == null ? Collections.emptyList() : new ArrayList<>(models);
        this.tips = tips == null ? Collections.<String>emptyList() : new ArrayList<>(tips);
        views.clear();
        for (int i = 0; i < this.models.size(); i++) {
            final int position = i;
            final ImageView view = new ImageView(getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setOnClickListener(new OnClickListener() {
                @Override
                @SuppressWarnings("unchecked")
                public void onClick(View v) {
                    if (delegate != null) {
                        delegate.onBannerItemClick(BGABanner.this, view, BGABanner.this.models.get(position), position);
                    }
                }
            });
            views.add(view);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(views.get(position));
                return views.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        fillItems();
        updateTip(0);
        startAutoPlay();
    }

    public void setCurrentItem(int item) {
        if (item >= 0 && item < views.size()) {
            pager.setCurrentItem(item, false);
            updateTip(item);
        }
    }

    @SuppressWarnings("unchecked")
    private void fillItems() {
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < views.size(); i++) {
            adapter.fillBannerItem(this, views.get(i), models.get(i), i);
        }
    }

    private void updateTip(int position) {
        StringBuilder text = new StringBuilder();
        if (position < tips.size() && !TextUtils.isEmpty(tips.get(position))) {
            text.append(tips.get(position)).append("  ");
        }
        for (int i = 0; views.size() > 1 && i < views.size(); i++) {
            text.append(i == position ? '●' : '○');
        }
        tipView.setText(text);
        tipView.setVisibility(text.length() > 0 ? VISIBLE : GONE);
    }

    private void startAutoPlay() {
        removeCallbacks(autoPlayTask);
        if (autoPlayAble && views.size() > 1) {
            postDelayed(autoPlayTask, AUTO_PLAY_INTERVAL_MS);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(autoPlayTask);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoPlayTask);
        super.onDetachedFromWindow();
    }
}
