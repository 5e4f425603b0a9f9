/*
 * Builds a pressed/normal StateListDrawable background and a matching ColorStateList for the text.
 * Each is rebuilt from all the stored colours whenever one setter runs. SuperTextView also uses
 * stateShape for its own background.
 */
package com.melmevio.ddzwawa.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * A button whose background, border and text colours are set in code, each for the normal and
 * the pressed state. Until a colour is set the layout's own background and text colour stay.
 */
public class StateButton extends AppCompatButton {

    /**
     * All start at 0: a fill of 0 is transparent and a stroke of 0 draws no border, so setting
     * only the normal background leaves the pressed state transparent.
     */
    private int normalBackground, pressedBackground, normalStroke, pressedStroke;
    /**
     * null means not set, unlike 0, which is a valid transparent colour.
     */
    private Integer normalText, pressedText;

    public StateButton(Context context) {
        super(context);
    }

    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNormalBackgroundColor(int color) {
        normalBackground = color;
        applyBackground();
    }

    public void setPressedBackgroundColor(int color) {
        pressedBackground = color;
        applyBackground();
    }

    public void setNormalStrokeColor(int color) {
        normalStroke = color;
        applyBackground();
    }

    public void setPressedStrokeColor(int color) {
        pressedStroke = color;
        applyBackground();
    }

    public void setNormalTextColor(int color) {
        normalText = color;
        applyTextColor();
    }

    public void setPressedTextColor(int color) {
        pressedText = color;
        applyTextColor();
    }

    private void applyBackground() {
        float density = getResources().getDisplayMetrics().density;
        // The corner radius is 4 dp and the border 1 dp, rounded to whole pixels: density 2.75
        // gives 11 px corners and a 3 px border.
        setBackground(stateShape(normalBackground, pressedBackground, normalStroke, pressedStroke,
                4 * density, Math.round(density)));
    }

    private void applyTextColor() {
        // Without a normal text colour, the colour shown right now is used; without a pressed one,
        // the pressed state repeats the normal colour.
        int normal = normalText != null ? normalText : getCurrentTextColor();
        int pressed = pressedText != null ? pressedText : normal;
        // The pressed entry comes first because a ColorStateList picks the first matching state
        // set, and the empty set matches every state.
        setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}},
                new int[]{pressed, normal}));
    }

    /**
     * Rounded rectangles for the pressed and the normal state (a stroke colour 0 draws no border).
     */
    static Drawable stateShape(int normalFill, int pressedFill, int normalStroke, int pressedStroke,
                               float radiusPx, int strokePx) {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, shape(pressedFill, pressedStroke, radiusPx, strokePx));
        // Added last for the same reason: the empty state set would also match a pressed button.
        states.addState(new int[]{}, shape(normalFill, normalStroke, radiusPx, strokePx));
        return states;
    }

    private static GradientDrawable shape(int fill, int stroke, float radiusPx, int strokePx) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(fill);
        shape.setCornerRadius(radiusPx);
        if (stroke != 0) {
            shape.setStroke(strokePx, stroke);
        }
        return shape;
    }
}
