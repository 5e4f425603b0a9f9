/*
 * Toolbar that inflates its own layout into itself and drives a left area, a centre title (text or
 * image), a right area, a close text and a divider through setters. The constructor inflates the
 * layout, looks up the child views, reads two text sizes and hides the optional views. Callers
 * then reveal each part by calling its setter. Most setters both fill a view and make it visible.
 * Text and image in the title, and text and image on the right, are toggled as pairs by the show
 * and switch methods.
 */
package com.melmevio.ddzwawa.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmevio.ddzwawa.R;
import com.yyjr.commonlib.util.ScreenUtils;

/**
 * 自定义基本导航栏<br>
 */

public class CommonToolbar extends Toolbar {

    // 左右区域布局
    RelativeLayout.LayoutParams leftLayoutParams;
    /**
     * Screen size is read once in the constructor and not refreshed on rotation.
     */
    RelativeLayout.LayoutParams rightLayoutParams;
    private int screenWidth, screenHeight;
    /**********************************************************
     * 文字大小
     **********************************************************/
    private int titleTextSize, otherTextSize;
    /**********************************************************
     * 标题栏包含3部分，分别是左，中，和右部
     **********************************************************/
    private RelativeLayout titleView, titleLeft, rightTitleView;
    private View divider;
    /**
     * Custom title view; setTitle and setTitleTextColor are routed here rather than to the
     * Toolbar's built-in title.
     */
    private TextView titleText;
    /**
     * Public so callers can reach the close text directly; setCloseButton is the configured way to
     * set it up.
     */
    public TextView closeText;
    private ImageView titleImage, rightImageButton, leftImageButton;
    private TextView leftTextButton, rightTextButton;
    private RelativeLayout titleTextContainer;
    private Handler handler;

    /**
     * 构造方法
     *
     * @param context
     */
    public CommonToolbar(Context context) {
        this(context, null);
    }

    public CommonToolbar(final Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonToolbar(final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // Order matters. The layout must be attached to this view before findViews can find the
        // children. Sizes must be loaded before any setter applies them. hideAllViews needs the
        // looked-up views, otherwise it would hit null fields.
        super(context, attrs, defStyleAttr);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true makes the inflated layout a child of this Toolbar instead of a
        // separate view.
        layoutInflater.inflate(R.layout.toolbar_common, this, true);
        screenWidth = ScreenUtils.getScreenWidth(context);
        screenHeight = ScreenUtils.getScreenHeight(context);
        handler = new Handler();
        findViews();
        loadTextSizes();
        hideAllViews();
    }

    /**
     * 设置文字标题并隐藏标题图片
     */
    public void setTitle(String title) {
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(title);
        // titleTextSize is applied as sp, so the stored number is read as sp whatever unit the
        // dimension resource uses.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
        // INVISIBLE, not GONE, so the image still keeps its space in the layout while the text is
        // shown.
        titleImage.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setTitle(int titleId) {
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(titleId);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
    }

    /**
     * 设置左上角按钮点击处理方法
     */
    public void setTitleLeftClickListener(View.OnClickListener onClickListener) {
        // Showing the container and attaching the listener together means the whole left area is
        // the touch target, not only the inner button.
        titleLeft.setVisibility(View.VISIBLE);
        titleLeft.setOnClickListener(onClickListener);
    }

    public void showRightTextButton() {
        // Text and image on the right are shown one at a time; switchToRightImage reverses this.
        rightTextButton.setVisibility(View.VISIBLE);
        rightImageButton.setVisibility(View.GONE);
    }

    public void switchToRightImage() {
        rightTextButton.setVisibility(View.GONE);
        rightImageButton.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏左上角按钮
     */
    public void hideTitleLeft() {
        titleLeft.setVisibility(View.GONE);
        // Dropping the listener stops the hidden area from keeping a reference to the caller's
        // handler.
        titleLeft.setOnClickListener(null);
    }

    /**
     * 设置左侧图片类型按钮
     *
     * @param resourceId
     */
    public void setLeftImageButton(int resourceId) {
        leftImageButton.setVisibility(View.VISIBLE);
        // Set as background, so the drawable is stretched to the view's size; setLeftImageSize
        // controls that size.
        leftImageButton.setBackgroundResource(resourceId);
    }

    /**
     * 隐藏左侧图片类型按钮
     */
    public void hideLeftImageButton() {
        leftImageButton.setVisibility(View.GONE);
    }

    /**
     * 设置左侧文字按钮
     *
     * @param buttonText
     */
    public void setLeftTextButton(String buttonText) {
        leftTextButton.setVisibility(View.VISIBLE);
        leftTextButton.setText(buttonText);
        leftTextButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, otherTextSize);
    }

    /**
     * 设置左侧文字按钮
     *
     * @param titleId
     */
    public void setLeftTextButton(int titleId) {
        leftTextButton.setVisibility(View.VISIBLE);
        leftTextButton.setText(titleId);
        leftTextButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, otherTextSize);
    }

    /**
     * 隐藏左侧文字按钮
     */
    public void hideLeftTextButton() {
        leftTextButton.setVisibility(View.GONE);
    }

    /**
     * 设置标题右侧的点击处理方法
     */
    public void setTitleRightClickListener(View.OnClickListener onClickListener) {
        rightTitleView.setVisibility(View.VISIBLE);
        rightTitleView.setOnClickListener(onClickListener);
    }

    /**
     * 隐藏右侧布局
     */
    public void hideRightTitleView() {
        // Acts only when currently VISIBLE; an INVISIBLE right area keeps its listener.
        if (rightTitleView.getVisibility() == View.VISIBLE) {
            rightTitleView.setVisibility(View.GONE);
            rightTitleView.setOnClickListener(null);
        }
    }

	/* 直接设置ImageButton右上角图标 */

    public void setRightImageButton(int resourceId) {
        rightImageButton.setVisibility(View.VISIBLE);
        rightImageButton.setBackgroundResource(resourceId);
    }

	/* 直接设置ImageButton右上角图标 */

    public void setRightImageButtonResource(int resourceId) {
        rightImageButton.setVisibility(View.VISIBLE);
        // Unlike setRightImageButton, any old background is cleared and the icon goes in as the
        // image source, so it scales by the ImageView's scaleType instead of stretching.
        rightImageButton.setBackgroundResource(R.color.transparent_true);
        rightImageButton.setImageResource(resourceId);
    }

    /**
     * 隐藏ImageButton
     */
    public void hideRightImageButton() {
        rightImageButton.setVisibility(View.GONE);
    }

    public void showRightImage() {
        rightImageButton.setVisibility(View.VISIBLE);
    }

    /**
     * 根据dp设置右侧图片的大小
     *
     * @param height 高度dp
     * @param width  宽度dp
     */
    public void setRightImageSize(int height, int width) {
        // The existing params object is changed in place and then set again, which requests a new
        // layout. This needs the view to already have LayoutParams, which it has after inflation.
        ViewGroup.LayoutParams rightImageButtonParams = rightImageButton.getLayoutParams();
        // Takes dp and converts to px; for example applyDefaultStyle's 18 by 12 dp becomes 36 by
        // 24 px at a density of 2.
        height = ScreenUtils.dpToPx(getContext(), height);
        width = ScreenUtils.dpToPx(getContext(), width);
        rightImageButtonParams.height = height;
        rightImageButtonParams.width = width;
        rightImageButton.setLayoutParams(rightImageButtonParams);
    }

    /**
     * 根据dp设置左侧图片的大小
     *
     * @param height 高度dp
     * @param width  宽度dp
     */
    public void setLeftImageSize(int height, int width) {
        height = ScreenUtils.dpToPx(getContext(), height);
        width = ScreenUtils.dpToPx(getContext(), width);
        ViewGroup.LayoutParams leftImageButtonParams = leftImageButton.getLayoutParams();
        leftImageButtonParams.height = height;
        leftImageButtonParams.width = width;
        leftImageButton.setLayoutParams(leftImageButtonParams);
    }

    public void setRightTextButton(String buttonText) {
        rightTextButton.setVisibility(View.VISIBLE);
        rightTextButton.setText(buttonText);
        rightTextButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, otherTextSize);
    }

    public void setRightTextButton(int titleId) {
        rightTextButton.setVisibility(View.VISIBLE);
        rightTextButton.setText(titleId);
        rightTextButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, otherTextSize);
    }

    public void showTitleImage() {
        titleImage.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.INVISIBLE);
    }

    public void setTitleImageResource(@DrawableRes int resourceId) {
        titleImage.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.INVISIBLE);
        titleImage.setBackgroundResource(resourceId);
    }

    public void showTitleText() {
        titleImage.setVisibility(View.INVISIBLE);
        titleText.setVisibility(View.VISIBLE);
    }

    private void doNothing() {
    }

    /**
     * Public and callable again, but the constructor already calls it once; every field it sets is
     * used by the setters.
     */
    public void findViews() {
        titleView = findViewById(R.id.title_view);
        titleLeft = findViewById(R.id.title_left);
        rightTitleView = findViewById(R.id.title_right);
        leftImageButton = findViewById(R.id.left_image_btn);
        leftTextButton = findViewById(R.id.left_text_btn);
        rightImageButton = findViewById(R.id.right_image_btn);
        rightTextButton = findViewById(R.id.right_text_btn);
        titleTextContainer = findViewById(R.id.rl_title_text);
        titleText = findViewById(R.id.title_text);
        closeText = findViewById(R.id.close_text);
        divider = findViewById(R.id.divider);
        titleImage = findViewById(R.id.titleImg);
    }

    /**
     * 设置头部背景色
     */
    public void setTitleBackColor(int color) {
        titleView.setBackgroundColor(color);
    }

    public void loadTextSizes() {
        // Both sizes are read once here and reused by every text setter and setCloseButton.
        titleTextSize = ScreenUtils.getDimenSize(getContext(), R.dimen.title_text_size);
        otherTextSize = ScreenUtils.getDimenSize(getContext(), R.dimen.title_other_text_size);
    }

    public void setTitlePadding(int padding) {
        // Sets horizontal padding only; top and bottom padding are reset to 0.
        titleLeft.setPadding(padding, 0, padding, 0);
        rightTitleView.setPadding(padding, 0, padding, 0);
    }

    public void hideAllViews() {
        // titleImage, closeText and divider are not touched here and keep the visibility given in
        // the layout.
        titleText.setVisibility(View.GONE);
        titleLeft.setVisibility(View.GONE);
        rightTitleView.setVisibility(View.GONE);
        leftImageButton.setVisibility(View.GONE);
        leftTextButton.setVisibility(View.GONE);
        rightImageButton.setVisibility(View.GONE);
        rightTextButton.setVisibility(View.GONE);
    }

    /**
     * visibility takes a View constant (VISIBLE, INVISIBLE or GONE), so the same call can show or
     * hide the close text.
     */
    public void setCloseButton(int visibility, View.OnClickListener clickListener) {
        closeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, otherTextSize);
        closeText.setVisibility(visibility);
        closeText.setOnClickListener(clickListener);
    }

    private Runnable layoutRunnable = new Runnable() {

        @Override
        public void run() {
            requestLayout();
        }
    };

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public RelativeLayout getRightTitleView() {
        // Looks up the view again if the field is unset, so the getter still works if called
        // before findViews.
        if (rightTitleView == null) {
            rightTitleView = findViewById(R.id.title_right);
        }
        return this.rightTitleView;
    }

    /**
     * 设置默认样式：白色背景+返回箭头+深色文字
     */
    public void applyDefaultStyle() {
        // Calls setLeftImageButton, so the back image is made visible. setTitleLeftClickListener
        // is still needed to show and wire the left container.
        setTitleBackColor(Color.parseColor("#ffffff"));
        titleText.setTextColor(Color.parseColor("#010101"));
        leftTextButton.setTextColor(Color.parseColor("#303030"));
        setLeftImageButton(R.drawable.back);
        setLeftImageSize(18, 12);
        rightTextButton.setTextColor(Color.parseColor("#303030"));
    }

    public void setLeftTextColor(int color) {
        leftTextButton.setTextColor(color);
    }

    @Override
    public void setTitleTextColor(int color) {
        titleText.setTextColor(color);
    }

    public void setRightTextColor(final int color) {
        rightTextButton.setTextColor(color);
    }

    public void setDividerLineVisible(boolean visible) {
        // Guarded so the call does nothing if the inflated layout has no divider view.
        if (divider != null) {
            if (visible) {
                divider.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.GONE);
            }
        }
    }
}
