/*
 * A TextView subclass whose three constructors pass their arguments straight to TextView. Its
 * onDraw builds a local anti-aliased fill-and-stroke TextPaint with stroke width 100, and then
 * lets TextView's own onDraw do the drawing.
 */
package com.melmevio.ddzwawa.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class BoldTextView extends TextView {

    public BoldTextView(Context context) {
        super(context);
    }

    public BoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BoldTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        TextPaint tp = new TextPaint();
        tp.setAntiAlias(true);
        tp.setStyle(Paint.Style.FILL_AND_STROKE);
        tp.setStrokeWidth(100);

        super.onDraw(canvas);
    }

}
