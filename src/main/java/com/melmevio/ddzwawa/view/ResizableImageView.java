/*
 * Image view that, when it has a drawable, takes the width offered by its parent and sets its
 * height to keep the drawable's aspect ratio; with no drawable it measures as a normal ImageView.
 */
package com.melmevio.ddzwawa.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class ResizableImageView extends ImageView {

    public ResizableImageView(Context context) {
        super(context);
    }

    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        if (d != null) {
            // Only the size of the width spec is used; its mode and the height spec are ignored.
            // Example: width 300 with intrinsic 200x100 gives ceil(300*100/200) = 150, and a
            // fraction such as 150.4 rounds up to 151.
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            //高 = 宽 / (固有宽 / 固有高)
            int height = (int) Math.ceil((float) width * d.getIntrinsicHeight() / d.getIntrinsicWidth());
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
