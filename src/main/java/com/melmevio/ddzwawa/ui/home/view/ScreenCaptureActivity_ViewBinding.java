/*
 * Fills ScreenCaptureActivity's nine @BindView fields by finding each id under a source view.
 * unbind sets all of them back to null and then refuses a second call.
 */
package com.melmevio.ddzwawa.ui.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmevio.ddzwawa.R;
import com.melmevio.ddzwawa.widget.subscaleview.SubScaleImageView;

import pl.droidsonroids.gif.GifImageView;

public class ScreenCaptureActivity_ViewBinding implements Unbinder {
  private ScreenCaptureActivity target;

  @UiThread
  public ScreenCaptureActivity_ViewBinding(ScreenCaptureActivity target) {
    // The one-argument form binds against the window's decor view, so the activity's layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScreenCaptureActivity_ViewBinding(ScreenCaptureActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has a different type, and names the field
    // in the message. The first missing view stops the binding.
    target.sourPicTitle = Utils.findRequiredViewAsType(source, R.id.sour_pic_title, "field 'sourPicTitle'", TextView.class);
    target.watermarkPicTitle = Utils.findRequiredViewAsType(source, R.id.watermark_pic_title, "field 'watermarkPicTitle'", TextView.class);
    target.mTxtToRecharge = Utils.findRequiredViewAsType(source, R.id.m_txt_to_recharge, "field 'mTxtToRecharge'", TextView.class);
    target.llMessage = Utils.findRequiredViewAsType(source, R.id.ll_message, "field 'llMessage'", LinearLayout.class);
    target.gvAnim = Utils.findRequiredViewAsType(source, R.id.gv_anim, "field 'gvAnim'", GifImageView.class);
    target.wartermarkPic = Utils.findRequiredViewAsType(source, R.id.wartermark_pic, "field 'wartermarkPic'", ImageView.class);
    target.ivDetail = Utils.findRequiredViewAsType(source, R.id.iv_detail, "field 'ivDetail'", SubScaleImageView.class);
    target.etSendMsg = Utils.findRequiredViewAsType(source, R.id.et_send_msg, "field 'etSendMsg'", EditText.class);
    target.btnSendMsg = Utils.findRequiredViewAsType(source, R.id.btn_send_msg, "field 'btnSendMsg'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScreenCaptureActivity target = this.target;
    // Clearing target first makes a repeated unbind throw instead of silently nulling fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field stops the activity from holding these views after unbind.
    target.sourPicTitle = null;
    target.watermarkPicTitle = null;
    target.mTxtToRecharge = null;
    target.llMessage = null;
    target.gvAnim = null;
    target.wartermarkPic = null;
    target.ivDetail = null;
    target.etSendMsg = null;
    target.btnSendMsg = null;
  }
}
