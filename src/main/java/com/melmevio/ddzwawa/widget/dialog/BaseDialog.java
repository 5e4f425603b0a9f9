/*
 * Wraps a SafeDialog whose content is a layout inflated through ViewHolder, and exposes chainable
 * setters for its window: position, animation, dim, size, type and listeners. The constructor
 * inflates the layout, sets it as content, caches the dialog's window and then hands the holder to
 * the subclass through bindViewHolder. Positioning and sizing calls only change the window; the
 * dialog appears only through show, showWithAnimation or showDialog, so chain the setters and end
 * with one of these.
 */
package com.melmevio.ddzwawa.widget.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StyleRes;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.melmevio.ddzwawa.R;
import com.melmevio.ddzwawa.view.SafeDialog;

public abstract class BaseDialog {
    private Window window;
    private SafeDialog dialog;
    private ViewHolder viewHolder;
    private View contentView;

    public abstract void bindViewHolder(ViewHolder holder);


    /**
     * styleId is the dialog theme; the two-argument constructor uses R.style.dialog instead.
     */
    public BaseDialog(Context context, int layoutId, @StyleRes int styleId) {
        if (viewHolder == null) viewHolder = ViewHolder.create(context, layoutId);
        contentView = viewHolder.getRootView();
        if (dialog == null) dialog = new SafeDialog(context, styleId);
        dialog.setContentView(contentView);
        window = dialog.getWindow();
        // This runs inside the superclass constructor, before the subclass's own field
        // initializers, so an override must not read its subclass fields and should only wire
        // views on the holder.
        bindViewHolder(viewHolder);
    }

    public BaseDialog(Context context, int layoutId) {
        if (viewHolder == null) viewHolder = ViewHolder.create(context, layoutId);
        contentView = viewHolder.getRootView();
        if (dialog == null) dialog = new SafeDialog(context, R.style.dialog);
        dialog.setContentView(contentView);
        window = dialog.getWindow();
        bindViewHolder(viewHolder);
    }

    public ViewHolder getViewHolder() {
        return viewHolder;
    }

    /**
     * Static helper unrelated to this instance's dialog: it returns an unshown builder with title
     * and message for the caller to extend.
     */
    public static AlertDialog.Builder buildAlertDialog(Context ctx, String title, String message) {
        return new AlertDialog.Builder(ctx)
                .setTitle(title)
                .setMessage(message);
    }

    public BaseDialog show() {
        // Showing only when not already visible makes repeated show() calls harmless.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        return this;
    }

    /**
     * 设置窗口背景变暗程度
     *
     * @param amount 变暗程度,范围(0 ~ 1)
     */
    public BaseDialog setDimAmount(double amount) {
        // Values outside 0 to 1 are ignored, e.g. 1.5 leaves the current dim unchanged; 0 means no
        // dimming and 1 fully dark.
        if (amount < 0 || amount > 1) return this;
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.dimAmount = (float) amount;
        window.setAttributes(layoutParams);
        return this;
    }

    @SuppressLint("NewApi")
    public BaseDialog setBottomAnimation() {
        window.setWindowAnimations(R.style.window_bottom_in_bottom_out);
        return this;
    }

    /**
     * Sets animation and bottom-center gravity but does not show the dialog.
     */
    public BaseDialog showAtBottom() {
        setBottomAnimation();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        return this;
    }

    /**
     * 靠左居中
     */
    public BaseDialog showAtLeftCenter() {
        window.setWindowAnimations(R.style.window_left_in_left_out);
        // Dimming behind the window is turned on here, so setDimAmount controls how dark the
        // backdrop gets.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        return this;
    }

    /**
     * 靠左
     */
    public BaseDialog showAtLeft() {
        window.setWindowAnimations(R.style.window_left_in_left_out);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setGravity(Gravity.LEFT);
        return this;
    }

    /**
     * 靠右
     */
    public BaseDialog showAtRight() {
        window.setWindowAnimations(R.style.window_right_in_right_out);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setGravity(Gravity.RIGHT);
        return this;
    }

    /**
     * 靠上居中
     */
    public BaseDialog showAtTop() {
        // setTopAnimation also adds the dim-behind flag.
        setTopAnimation();
        window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        return this;
    }

    /**
     * 设置Dialog的位置
     *
     * @param x x偏移量
     * @param y y偏移量
     * @return BaseDialog
     */
    public BaseDialog setPosition(int x, int y) {
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Gravity is forced to BOTTOM, replacing any earlier showAt placement, so y is an offset
        // up from the bottom edge; e.g. setPosition(0, 100) lifts the dialog 100 px.
        window.setGravity(Gravity.BOTTOM);
        layoutParams.x = x;
        layoutParams.y = y;
        window.setAttributes(layoutParams);
        return this;
    }

    /**
     * 从屏幕顶部滑入弹窗,滑出屏幕顶部
     */
    public BaseDialog setTopAnimation() {
        window.setWindowAnimations(R.style.window_top_in_top_out);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return this;
    }

    /**
     * dialog展示效果
     *
     * @param animId 资源Id
     * @return BaseDialog
     */
    public BaseDialog showWithAnimation(@StyleRes int animId) {
        // Unlike show(), this shows without first checking isShowing.
        window.setWindowAnimations(animId);
        dialog.show();
        return this;
    }

    public BaseDialog showDialog(boolean modal) {
        dialog.show();
        return this;
    }

    public BaseDialog setFullScreen() {
        // Edits the window's own params object and passes it to dialog.onWindowAttributesChanged,
        // rather than window.setAttributes as setDimAmount and setPosition do; width and height
        // both become MATCH_PARENT.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.onWindowAttributesChanged(layoutParams);
        return this;
    }

    public BaseDialog setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        dialog.setOnKeyListener(onKeyListener);
        return this;
    }

    /**
     * 设置窗口完全展开(宽度铺满整个屏幕)
     *
     * @return BaseDialog
     */
    public BaseDialog setFullWidth() {
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.onWindowAttributesChanged(layoutParams);
        return this;
    }

    /**
     * 设置窗口完全展开(高度铺满整个屏幕)
     *
     * @return BaseDialog
     */
    public BaseDialog setFullHeight() {
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.onWindowAttributesChanged(layoutParams);
        return this;
    }

    /**
     * 设置窗口宽高
     *
     * @param width  窗口宽度
     * @param height 窗口高度
     * @return BaseDialog
     */
    public BaseDialog setSize(int width, int height) {
        // width and height are pixels or the LayoutParams constants MATCH_PARENT and WRAP_CONTENT,
        // e.g. setSize(MATCH_PARENT, 600).
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = width;
        layoutParams.height = height;
        dialog.onWindowAttributesChanged(layoutParams);
        return this;
    }

    /**
     * 设置窗口宽度
     *
     * @param width 窗口宽度
     * @return BaseDialog
     */
    public BaseDialog setWidth(int width) {
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = width;
        dialog.onWindowAttributesChanged(layoutParams);
        return this;
    }

    /**
     * 设置窗口高度
     *
     * @param height 窗口高度
     * @return BaseDialog
     */
    public BaseDialog setHeight(int height) {
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.height = height;
        dialog.onWindowAttributesChanged(layoutParams);
        return this;
    }

    /**
     * 正在展示时关闭Dialog
     */
    public void dismissIfShowing() {
        // dismiss() repeats this check, so both are no-ops when the dialog is hidden.
        if (dialog != null && dialog.isShowing()) {
            dismiss();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public BaseDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        // Listener setters delegate straight to the dialog; each call replaces the previous
        // listener of that kind.
        dialog.setOnDismissListener(listener);
        return this;
    }

    public BaseDialog setOnCancelListener(DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
        return this;
    }

    public BaseDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public BaseDialog setCanceledOnTouchOutside(boolean cancelable) {
        dialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    /**
     * 设置窗口类型为系统弹窗
     *
     * @return BaseDialog
     */
    public BaseDialog setSystemAlertType() {
        // The type must be set before show() adds the window, and showing a system-alert window
        // needs the overlay permission granted to the app.
        window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        return this;
    }
}
