/*
 * Turns a builder's settings into one divider source and leaves the geometry to subclasses. The
 * constructor keeps a single Paint or Drawable and wraps it in a provider that returns that same
 * object for every position. During a RecyclerView pass, getItemOffsets asks the subclass how much
 * room each item gets, and onDraw asks it for a bound per visible child and draws into it.
 */
package com.melmevio.ddzwawa.widget.decoration;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base of the list dividers: draws one divider per item, where the subclass says (getDividerBound)
 * and with the room it reserves (setItemOffsets). A divider is a line of the builder's colour and
 * thickness (default 1 px), or, when no colour is given, the theme's list divider drawable.
 */
public abstract class DecorationBase extends RecyclerView.ItemDecoration {

    /**
     * Chosen once in the constructor; onDraw branches on it, and only the matching provider is
     * ever non-null.
     */
    public enum DividerType {
        DRAWABLE, PAINT
    }

    public interface PaintProvider {
        Paint dividerPaint(int position, RecyclerView parent);
    }

    public interface DividerSizeProvider {
        int dividerSize(int position, RecyclerView parent);
    }

    public interface DrawableProvider {
        Drawable dividerDrawable(int position, RecyclerView parent);
    }

    protected DividerType dividerType;
    protected PaintProvider paintProvider;
    protected DividerSizeProvider dividerSizeProvider;
    protected DrawableProvider drawableProvider;
    /**
     * true: the divider is drawn over the item's own edge and reserves no room (no builder sets
     * it yet, so dividers sit between the items).
     */
    protected boolean positionInsideItem;

    /**
     * When no colour was set, builder.checkParams must already have run, because builder.divider
     * is filled only there.
     */
    protected DecorationBase(DecorationBaseBuilder<?> builder) {
        if (builder.color != null) {
            dividerType = DividerType.PAINT;
            final Paint paint = new Paint();
            paint.setColor(builder.color);
            // The stroke width is the builder's thickness in px; Canvas centres the stroke on the
            // line, so a 4 px line spreads 2 px to either side of the bound.
            paint.setStrokeWidth(builder.thickness);
            paintProvider = new PaintProvider() {
                @Override
                public Paint dividerPaint(int position, RecyclerView parent) {
                    return paint;
                }
            };
        } else {
            dividerType = DividerType.DRAWABLE;
            final Drawable drawable = builder.divider;
            drawableProvider = new DrawableProvider() {
                @Override
                public Drawable dividerDrawable(int position, RecyclerView parent) {
                    return drawable;
                }
            };
        }
    }

    protected abstract Rect getDividerBound(int position, RecyclerView parent, View child);

    protected abstract void setItemOffsets(Rect outRect, int position, RecyclerView parent);

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // A child that is being removed or is not yet bound has no adapter position, so it
            // gets no divider rather than one for a wrong index.
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            Rect bound = getDividerBound(position, parent, child);
            if (dividerType == DividerType.DRAWABLE) {
                Drawable drawable = drawableProvider.dividerDrawable(position, parent);
                drawable.setBounds(bound);
                drawable.draw(c);
            } else {
                // In PAINT mode the bound is read as a line from its top-left to its bottom-right
                // corner, so a straight divider needs a rect of zero height (horizontal) or zero
                // width (vertical).
                c.drawLine(bound.left, bound.top, bound.right, bound.bottom,
                        paintProvider.dividerPaint(position, parent));
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Unlike onDraw, this passes NO_POSITION (-1) through unchanged, so setItemOffsets
        // implementations have to accept -1.
        setItemOffsets(outRect, parent.getChildAdapterPosition(view), parent);
    }

    protected boolean isReverseLayout(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // Only LinearLayoutManager and its subclasses can report a reversed layout; any other
        // manager counts as not reversed.
        return manager instanceof LinearLayoutManager && ((LinearLayoutManager) manager).getReverseLayout();
    }

    /**
     * Self-typed builder: each setter returns this cast to T, so chained calls on a subclass
     * builder keep the subclass's own methods, provided the subclass passes itself as T.
     */
    @SuppressWarnings("unchecked")
    public static class DecorationBaseBuilder<T extends DecorationBaseBuilder<T>> {
        private final Context context;
        protected final Resources resources;
        private Integer color;
        private int thickness = 1;
        private Drawable divider;

        public DecorationBaseBuilder(Context context) {
            this.context = context;
            resources = context.getResources();
        }

        public T setColorResource(@ColorRes int colorRes) {
            // The colour is resolved right away, and a non-null colour is what later makes the
            // decoration use PAINT mode.
            color = ContextCompat.getColor(context, colorRes);
            return (T) this;
        }

        /**
         * The line's thickness in px.
         */
        public T setThickness(int px) {
            thickness = px;
            return (T) this;
        }

        /**
         * Called before building: without a colour the divider is the theme's list divider, which
         * the theme must have.
         */
        protected void checkParams() {
            if (color == null) {
                // Reads listDivider from the context's theme; the TypedArray is recycled before
                // the null check, so it is released even when the exception follows.
                TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
                divider = a.getDrawable(0);
                a.recycle();
                if (divider == null) {
                    throw new IllegalStateException("no divider colour set and the theme has no listDivider");
                }
            }
        }
    }
}
