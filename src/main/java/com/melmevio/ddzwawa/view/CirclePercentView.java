/*
 * Draws a faint full ring as the track and a white arc over it whose sweep follows the percent
 * given to setPercent, redrawn on every change.
 */
package com.melmevio.ddzwawa.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top by a percentage (the countdown around the grab button).
 */
public class CirclePercentView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private int percent;

    public CirclePercentView(Context context) {
        this(context, null);
    }

    public CirclePercentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both strokes are 4 dp wide, converted to pixels with the screen density.
        float stroke = 4 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(0x33FFFFFF);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.WHITE);
    }

    /**
     * The filled share in percent; values outside 0..100 are clamped.
     */
    public void setPercent(int percent) {
        this.percent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the path, so insetting by half its width keeps the ring inside
        // the padded area instead of clipping it at the edges.
        float inset = trackPaint.getStrokeWidth() / 2;
        ring.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawOval(ring, trackPaint);
        // An angle of -90 starts at twelve o'clock, and 25 percent sweeps 90 degrees; the float
        // math keeps 33 percent at 118.8 degrees instead of truncating it.
        canvas.drawArc(ring, -90, 360f * percent / 100, false, progressPaint);
    }
}
