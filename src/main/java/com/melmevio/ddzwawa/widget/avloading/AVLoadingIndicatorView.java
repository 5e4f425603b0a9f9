/*
 * Animates itself by redrawing every 100 ms while it is visible. Each frame works out the lit mark
 * from the drawing time, so the position needs no stored state. hide stops the loop by making the
 * view GONE.
 */
package com.melmevio.ddzwawa.widget.avloading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A loading spinner: eight marks on a circle, the brightest one moving on every 100 ms, the
 * others fading behind it. The marks are short lines for indicators named "Line..." and dots
 * otherwise.
 */
public class AVLoadingIndicatorView extends View {

    private static final int MARKS = 8;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean lines;

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * The indicator's name, e.g. "LineSpinFadeLoaderIndicator".
     */
    public void setIndicator(String name) {
        lines = name != null && name.startsWith("Line");
        invalidate();
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        // Sizes follow the shorter half-side: an 80 px view gives a radius of 40, marks of 10 and
        // a 5 px stroke.
        float mark = radius / 4;
        paint.setStrokeWidth(mark / 2);
        int head = (int) (getDrawingTime() / 100 % MARKS);
        for (int i = 0; i < MARKS; i++) {
            // The head mark gets full alpha, and each mark before it an eighth less: with head 3,
            // mark 3 gets 255, mark 2 gets 223 and mark 4 gets 31.
            paint.setAlpha(255 * (MARKS - (head - i + MARKS) % MARKS) / MARKS);
            // Mark 0 sits at twelve o'clock and higher marks go clockwise, so the head moves
            // clockwise as time advances.
            double angle = 2 * Math.PI * i / MARKS;
            float sin = (float) Math.sin(angle), cos = (float) Math.cos(angle);
            if (lines) {
                canvas.drawLine(cx + sin * (radius - 2 * mark), cy - cos * (radius - 2 * mark),
                        cx + sin * (radius - mark / 2), cy - cos * (radius - mark / 2), paint);
            } else {
                canvas.drawCircle(cx + sin * (radius - mark), cy - cos * (radius - mark), mark / 2, paint);
            }
        }
        if (getVisibility() == VISIBLE) {
            postInvalidateDelayed(100);
        }
    }
}
