/*
 * Gives each item insets based on its layout position. Even positions lose their left inset and
 * odd positions lose their right inset. Positions 1 and 2 also get a top inset.
 */
package com.melmevio.ddzwawa.widget.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 双列网格的条目间距，第一项不留左右间距
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int space;
    private int edgeSpacing;

    public SpacingItemDecoration(int space) {
        this.space = space;
        this.edgeSpacing = edgeSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Example: position 4 starts with space on both sides, then being even loses its left
        // inset; position 3 keeps only its left inset; position 0 ends with neither side inset.
        outRect.left = space;
        outRect.right = space;
        if (parent.getChildLayoutPosition(view) == 0) {
            outRect.right = 0;
            outRect.left = 0;
        }
        if (parent.getChildLayoutPosition(view) == 1 || parent.getChildLayoutPosition(view) == 2) {
            // Other positions never have their top set here, so they keep the rect's incoming top
            // value.
            outRect.top = space;
        }
        if (parent.getChildLayoutPosition(view) % 2 == 0) {
            //是偶数
            outRect.left = 0;
        } else {
            //是奇数
            outRect.right = 0;
        }
    }
}
