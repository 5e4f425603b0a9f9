/*
 * RecyclerView divider decoration that places a horizontal divider below each item, or above it
 * when the layout is reversed. setItemOffsets reserves the divider's thickness in the item gap,
 * unless the divider is drawn inside the item. getDividerBound then computes the rectangle or line
 * to draw. Thickness comes from the first available of a paint, size or drawable provider set on
 * the inherited builder. The left and right insets come from a SizeProvider that defaults to zero.
 */
package com.melmevio.ddzwawa.widget.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.DimenRes;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 分割线
 */
public class DividerDecoration extends DecorationBase {

    private SizeProvider sizeProvider;

    protected DividerDecoration(Builder builder) {
        super(builder);
        sizeProvider = builder.sizeProvider;
    }

    @Override
    protected Rect getDividerBound(int position, RecyclerView parent, View child) {
        // Child translations are added to every edge so that dividers follow items during move or
        // swipe animations.
        Rect bounds = new Rect(0, 0, 0, 0);
        final int translationX = (int) ViewCompat.getTranslationX(child);
        final int translationY = (int) ViewCompat.getTranslationY(child);
        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

        // Example: parent width 360, padding 16 on each side, start and end offsets 8 and
        // translation 0 give left 24 and right 336.
        bounds.left = parent.getPaddingLeft() +
                sizeProvider.getStartOffset(position, parent) +
                translationX;
        bounds.right = parent.getWidth() - parent.getPaddingRight() -
                sizeProvider.getEndOffset(position, parent) +
                translationX;

        final int size = getItemSize(position, parent);
        // When the layout is reversed, the divider goes above the child instead of below it.
        final boolean reverseLayout = isReverseLayout(parent);
        // Drawable dividers need a full rectangle of height size placed just outside the child's
        // margin.
        if (dividerType == DecorationBase.DividerType.DRAWABLE) {
            if (reverseLayout) {
                bounds.bottom = child.getTop() - params.topMargin + translationY;
                bounds.top = bounds.bottom - size;
            } else {
                bounds.top = child.getBottom() + params.bottomMargin + translationY;
                bounds.bottom = bounds.top + size;
            }
        } else {
            // Any other divider type gets a zero-height line halfway through the gap: with size 4,
            // child bottom 100 and no margin, top and bottom are both 102.
            final int halfSize = size / 2;
            if (reverseLayout) {
                bounds.top = child.getTop() - params.topMargin - halfSize + translationY;
            } else {
                bounds.top = child.getBottom() + params.bottomMargin + halfSize + translationY;
            }
            bounds.bottom = bounds.top;
        }

        // When the divider sits inside the item, no gap is reserved, so the bounds move back by
        // size to overlap the child's own edge.
        if (positionInsideItem) {
            if (reverseLayout) {
                bounds.top += size;
                bounds.bottom += size;
            } else {
                bounds.top -= size;
                bounds.bottom -= size;
            }
        }

        return bounds;
    }

    @Override
    protected void setItemOffsets(Rect outRect, int position, RecyclerView parent) {
        if (positionInsideItem) {
            // A divider drawn inside the item needs no extra space.
            outRect.set(0, 0, 0, 0);
        } else if (isReverseLayout(parent)) {
            int size = getItemSize(position, parent);
            outRect.set(0, size, 0, 0);
        } else {
            int size = getItemSize(position, parent);
            outRect.set(0, 0, 0, size);
        }
    }

    /**
     * Providers are tried in a fixed order: paint stroke width, then explicit size, then drawable
     * intrinsic height. With none set it throws, so every builder must supply at least one.
     */
    private int getItemSize(int position, RecyclerView parent) {
        int size;
        if (paintProvider != null) {
            size = (int) paintProvider.dividerPaint(position, parent).getStrokeWidth();
        } else if (dividerSizeProvider != null) {
            size = dividerSizeProvider.dividerSize(position, parent);
        } else if (drawableProvider != null) {
            size = drawableProvider.dividerDrawable(position, parent).getIntrinsicHeight();
        } else {
            throw new RuntimeException("failed to get size");
        }
        return size;
    }

    public interface SizeProvider {
        int getStartOffset(int position, RecyclerView parent);

        int getEndOffset(int position, RecyclerView parent);
    }

    public static class Builder extends DecorationBase.DecorationBaseBuilder<Builder> {

        /**
         * Default insets are zero at both ends, so a builder that never sets a size draws
         * full-width dividers between the parent's paddings.
         */
        private SizeProvider sizeProvider = new SizeProvider() {

            @Override
            public int getStartOffset(int position, RecyclerView parent) {
                return 0;
            }

            @Override
            public int getEndOffset(int position, RecyclerView parent) {
                return 0;
            }
        };

        public Builder(Context context) {
            super(context);
        }

        /**
         * The same start and end insets apply to every position.
         */
        public Builder setConstantSize(final int startSize, final int endSize) {
            return setSizeProvider(new SizeProvider() {
                @Override
                public int getStartOffset(int position, RecyclerView parent) {
                    return startSize;
                }

                @Override
                public int getEndOffset(int position, RecyclerView parent) {
                    return endSize;
                }
            });
        }

        public Builder setSize(final int size) {
            return setConstantSize(size, size);
        }

        /**
         * Resolves both dimension resources to pixel sizes once, at build time, through the
         * builder's inherited resources.
         */
        public Builder setSizeRes(@DimenRes int startRes, @DimenRes int endRes) {
            return setConstantSize(resources.getDimensionPixelSize(startRes),
                    resources.getDimensionPixelSize(endRes));
        }

        public Builder setSizeResBoth(@DimenRes int sizeRes) {
            return setSizeRes(sizeRes, sizeRes);
        }

        public Builder setSizeProvider(SizeProvider sizeProvider) {
            this.sizeProvider = sizeProvider;
            return this;
        }

        public DividerDecoration build() {
            // Runs the inherited parameter check before the decoration is created.
            checkParams();
            return new DividerDecoration(this);
        }
    }


}
