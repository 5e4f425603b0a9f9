/*
 * Sizes itself from the bitmap's aspect ratio and draws the bitmap scaled to its width, with a
 * pinch zoom applied as a canvas scale around the gesture's focus. The zoom and focus are the only
 * state the gesture changes, and onDraw reads them on every frame; there is no panning.
 */
package com.melmevio.ddzwawa.widget.subscaleview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Shows a picture across the view's width (long product pictures): the height follows the
 * picture's aspect ratio when the layout wraps it. With zoom enabled (the default) a pinch
 * enlarges it (1x to 3x); with zoom off the view leaves touches to its parent, so the page scrolls.
 */
public class SubScaleImageView extends View {

    private static final float MAX_ZOOM = 3f;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final RectF dst = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private Bitmap bitmap;
    private boolean zoomEnabled = true;
    private float zoom = 1f, focusX, focusY;

    public SubScaleImageView(Context context) {
        this(context, null);
    }

    public SubScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Each pinch step multiplies and clamps: 2.5 × 1.5 = 3.75 becomes 3, and the
                // picture never shrinks below the width fit.
                zoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
                focusX = detector.getFocusX();
                focusY = detector.getFocusY();
                invalidate();
                return true;
            }
        });
    }

    public void setImage(ImageSources source) {
        // Aspect ratios are compared by cross-multiplying: replacing 100×300 with 200×600 gives
        // 60000 = 60000, so only a redraw follows, not a new layout.
        boolean sizeChanges = bitmap == null || source.bitmap.getWidth() * bitmap.getHeight()
                != bitmap.getWidth() * source.bitmap.getHeight();
        bitmap = source.bitmap;
        if (sizeChanges) {
            requestLayout();
        }
        invalidate();
    }

    public void setZoomEnabled(boolean enabled) {
        zoomEnabled = enabled;
        if (!enabled) {
            zoom = 1f;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The width is taken from the spec in any mode: 1080 px wide and a 750×3000 bitmap ask for
        // 4320 px, which resolveSize then fits to the height spec.
        int height = bitmap == null ? 0 : Math.round(width * (float) bitmap.getHeight() / bitmap.getWidth());
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomEnabled) {
            // Declining ACTION_DOWN means the rest of the gesture goes to the parent and never
            // reaches this view.
            return false;
        }
        // The parent is kept from intercepting only while two or more fingers are down, so
        // single-finger drags still scroll it.
        getParent().requestDisallowInterceptTouchEvent(event.getPointerCount() > 1);
        return scaleDetector.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.save();
        canvas.scale(zoom, zoom, focusX, focusY);
        // Same height formula as onMeasure; a view that is fixed shorter cuts off the bottom of
        // the picture.
        dst.set(0, 0, getWidth(), getWidth() * (float) bitmap.getHeight() / bitmap.getWidth());
        canvas.drawBitmap(bitmap, null, dst, paint);
        canvas.restore();
    }
}
