/*
 * Draws outlined text by pairing this TextView with a hidden second TextView whose paint strokes
 * the glyphs in white at width 3. The helper receives the same layout params, measure specs and
 * bounds as this view, and copies this view's text during measurement. In onDraw it paints first,
 * so the normal text is drawn over it and the white stroke shows only as an edge.
 */
package com.melmevio.ddzwawa.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

public class StrokeTextView extends TextView {
    /**
     * Never added to a view hierarchy; it is only measured, laid out and drawn by hand from the
     * overrides below.
     */
    private TextView outlineText = null;

    public StrokeTextView(Context context) {
        super(context);
        outlineText = new TextView(context);
        configureOutline();
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Built with the same attributes as this view, so size, font and other XML settings match
        // and the two texts line up.
        outlineText = new TextView(context, attrs);
        configureOutline();
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        outlineText = new TextView(context, attrs, defStyle);
        configureOutline();
    }

    public void configureOutline() {
        TextPaint tp = outlineText.getPaint();
        tp.setStrokeWidth(3);
        tp.setStyle(Paint.Style.STROKE);
        outlineText.setTextColor(Color.parseColor("#ffffff"));
        // Gravity is copied only here, so a later setGravity on this view does not reach the
        // outline.
        outlineText.setGravity(this.getGravity());
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        outlineText.setLayoutParams(params);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        CharSequence outlineContent = outlineText.getText();
        // Syncs text on each measure pass; when it changes, a redraw is posted so the outline
        // matches the new text.
        if (outlineContent == null || !outlineContent.equals(this.getText())) {
            outlineText.setText(this.getText());
            this.postInvalidate();
        }
        outlineText.measure(widthMeasureSpec, heightMeasureSpec);
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        outlineText.layout(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Order matters: drawing the stroke first keeps it under the fill, and reversing the calls
        // would let the stroke cover the text.
        outlineText.draw(canvas);
        super.onDraw(canvas);
    }
}
