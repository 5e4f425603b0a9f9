/*
 * Builds all its child views in code in the constructor. These are a 60 dp icon hidden until
 * getLeftIconIV is called, a single left text and a two-line column (both anchored to the right of
 * the icon), and a right text. The getters hand out these views to be filled. The colour and
 * radius setters only store values, and applyShape must be called after them for them to take
 * effect.
 */
package com.melmevio.ddzwawa.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A row: an icon on the left (shown once asked for), beside it one text or a top and a bottom
 * text, and a text on the right. Used as a button, it gets a rounded two-state background from
 * setNormalColor/setPressedColor/setCornerRadius + applyShape; a button's label is a child view
 * of the layout.
 */
public class SuperTextView extends RelativeLayout {

    private final ImageView leftIcon;
    private final TextView leftText, leftTopText, leftBottomText, rightText;
    private int normalColor, pressedColor;
    private float cornerRadiusDp;

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int margin = dp(10);
        leftIcon = new ImageView(context);
        // The generated id gives the RIGHT_OF rules in besideIcon an anchor.
        leftIcon.setId(View.generateViewId());
        leftIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        leftIcon.setVisibility(GONE);
        LayoutParams iconParams = new LayoutParams(dp(60), dp(60));
        iconParams.addRule(CENTER_VERTICAL);
        iconParams.leftMargin = margin;
        addView(leftIcon, iconParams);

        leftText = text(15, 0xff333333);
        // leftText and the column share the same place beside the icon and overlap if both are
        // filled.
        addView(leftText, besideIcon(margin));

        LinearLayout leftColumn = new LinearLayout(context);
        leftColumn.setOrientation(LinearLayout.VERTICAL);
        leftTopText = text(15, 0xff333333);
        leftBottomText = text(13, 0xff999999);
        leftColumn.addView(leftTopText);
        leftColumn.addView(leftBottomText);
        addView(leftColumn, besideIcon(margin));

        rightText = text(14, 0xff666666);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        rightParams.rightMargin = margin;
        addView(rightText, rightParams);
    }

    /**
     * Showing the icon also moves the left texts, which then start 10 dp to the right of the icon
     * instead of 10 dp from the parent's left edge.
     */
    public ImageView getLeftIconIV() {
        leftIcon.setVisibility(VISIBLE);
        return leftIcon;
    }

    public TextView getLeftTextView() {
        return leftText;
    }

    public TextView getLeftTopTextView() {
        return leftTopText;
    }

    public TextView getLeftBottomTextView() {
        return leftBottomText;
    }

    public TextView getRightTextView() {
        return rightText;
    }

    public void setNormalColor(int color) {
        normalColor = color;
    }

    public void setPressedColor(int color) {
        pressedColor = color;
    }

    /**
     * The corner radius in dp of the shape applyShape makes.
     */
    public void setCornerRadius(float radiusDp) {
        cornerRadiusDp = radiusDp;
    }

    /**
     * Makes the background from the colours and radius set so far.
     */
    public void applyShape() {
        // Passes a stroke colour of 0, so the shape has no border; the radius is rounded to whole
        // pixels, and with no colour set both states are transparent.
        setBackground(StateButton.stateShape(normalColor, pressedColor, 0, 0, dp(cornerRadiusDp), 0));
    }

    private TextView text(int sizeSp, int color) {
        TextView view = new TextView(getContext());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER_VERTICAL);
        return view;
    }

    private LayoutParams besideIcon(int margin) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RIGHT_OF, leftIcon.getId());
        params.addRule(CENTER_VERTICAL);
        // When the icon is GONE, RelativeLayout anchors to the parent instead, so the texts start
        // 10 dp from the left edge.
        params.alignWithParent = true;
        params.leftMargin = margin;
        return params;
    }

    private int dp(float dp) {
        // Converts dp to pixels, rounded: 10 dp at density 3 gives 30 px, and 1.5 dp at density 1
        // gives 2 px.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }
}
