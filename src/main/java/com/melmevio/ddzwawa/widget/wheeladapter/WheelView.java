/*
 * Keeps the selection in currentItem and an in-progress drag in dragOffset. Touch events update
 * dragOffset and onDraw renders the rows shifted by it; on release the offset becomes whole steps
 * passed to setCurrentItem, which clamps, redraws and notifies. The row height comes from the
 * adapter's text size, so measuring and drawing both depend on the adapter set last.
 */
package com.melmevio.ddzwawa.widget.wheeladapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.melmevio.ddzwawa.widget.wheeladapter.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: the current item sits in the middle row (under the foreground
 * drawable), the neighbours above and below fade out. Dragging turns the wheel; on release it
 * settles on the nearest item and the listeners hear the change.
 */
public class WheelView extends View {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnWheelChangedListener> listeners = new ArrayList<>();
    private ArrayWheelAdapter<?> adapter;
    private Drawable foreground;
    private int visibleItems = 5;
    private int currentItem;
    /**
     * dragOffset is the finger's distance from downY in px, positive when dragging down, and 0
     * whenever no drag is in progress.
     */
    private float dragOffset, downY;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The drawable over the middle row (the selection band).
     */
    public void setWheelForeground(int drawableRes) {
        foreground = ContextCompat.getDrawable(getContext(), drawableRes);
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        listeners.add(listener);
    }

    /**
     * New items; the wheel goes back to the first one without telling the listeners.
     */
    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        currentItem = 0;
        // A new layout is requested because the row height, and so the measured height, depends on
        // the new adapter's text size.
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Selects index (kept within the items) and tells the listeners when it changed.
     */
    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        // Index 12 with 10 items selects 9; an index that clamps to the current item changes
        // nothing and notifies nobody.
        int newItem = Math.max(0, Math.min(adapter.getItemsCount() - 1, index));
        if (newItem != currentItem) {
            int old = currentItem;
            currentItem = newItem;
            invalidate();
            // Iterates over a copy, so a listener that adds another listener inside onChanged
            // doesn't disturb the loop.
            for (OnWheelChangedListener listener : new ArrayList<>(listeners)) {
                listener.onChanged(this, old, newItem);
            }
        }
    }

    /**
     * How many rows show (odd numbers keep the current item in the middle).
     */
    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    private int itemHeight() {
        // 2.2 × the text size in px, or 16 sp without an adapter: at scaledDensity 3 that is 48
        // px, so rows are 106 px and five rows measure 530 px.
        float textSize = adapter != null ? adapter.getTextSize() : 16 * getResources().getDisplayMetrics().scaledDensity;
        return Math.round(textSize * 2.2f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                resolveSize(itemHeight() * visibleItems, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                dragOffset = event.getY() - downY;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The sign is flipped and the result rounded: with 106 px rows, dragging up 170 px
                // gives round(1.6) = 2 steps forward, and a drag of less than half a row selects
                // nothing new.
                int steps = Math.round(-dragOffset / itemHeight());
                dragOffset = 0;
                invalidate();
                setCurrentItem(currentItem + steps);
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        if (adapter != null) {
            textPaint.setTextSize(adapter.getTextSize());
            textPaint.setColor(adapter.getTextColor());
            textPaint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            // shift counts the rows the drag has moved, and the loop widens by it so rows dragged
            // into view are drawn; half includes one extra row past each edge.
            int shift = Math.round(dragOffset / itemHeight);
            int half = visibleItems / 2 + 1;
            for (int i = -half - Math.abs(shift); i <= half + Math.abs(shift); i++) {
                int index = currentItem + i;
                float rowY = centerY + i * itemHeight + dragOffset;
                // 0 at the centre and 1 at half the measured height: with five rows, the
                // neighbours one and two rows away get 1/3 and 2/3, and rows at 1 or beyond are
                // skipped.
                float distance = Math.abs(rowY - centerY) / (itemHeight * (visibleItems / 2f + 0.5f));
                if (index < 0 || index >= adapter.getItemsCount() || distance >= 1) {
                    continue;
                }
                // Alpha falls with the square of the distance: 1/3 gives about 227 and 2/3 about
                // 142.
                textPaint.setAlpha(Math.round(255 * (1 - distance * distance)));
                // Subtracting half of ascent plus descent (ascent is negative) centres the glyphs
                // vertically on rowY.
                canvas.drawText(adapter.getItemText(index).toString(), getWidth() / 2f,
                        rowY - (metrics.ascent + metrics.descent) / 2, textPaint);
            }
        }
        if (foreground != null) {
            // Drawn after the text, so the band covers the middle row, one row high around the
            // centre.
            foreground.setBounds(0, Math.round(centerY - itemHeight / 2f), getWidth(), Math.round(centerY + itemHeight / 2f));
            foreground.draw(canvas);
        }
    }
}
