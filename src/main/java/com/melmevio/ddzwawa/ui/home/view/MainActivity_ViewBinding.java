/*
 * Binds MainActivity's view fields to views found by id under a source view, and clears them again
 * in unbind. The one-argument constructor uses the window's decor view as the source and passes it
 * to the two-argument one. That constructor stores the target and assigns thirteen fields, each
 * checked against its expected class, except the red dot, which stays a plain View. unbind works
 * once: it clears the stored target before nulling the fields, so a second call throws.
 */
package com.melmevio.ddzwawa.ui.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmevio.ddzwawa.R;
import com.melmevio.ddzwawa.view.MarqueeImageView;
import com.melmevio.ddzwawa.widget.floatview.HeartLayout;
import com.yyjr.commonlib.widget.refresh.SmartRefreshLayout;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; a null value means the bindings have already been cleared.
   */
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // The decor view is the root of the activity's whole window, so every id in the activity's
    // layout can be found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws when the id is missing or the view has another
    // class, so a layout change shows up here at bind time.
    target.mRvRoomList = Utils.findRequiredViewAsType(source, R.id.m_rv_room_list, "field 'mRvRoomList'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.m_refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRlToPersonal = Utils.findRequiredViewAsType(source, R.id.m_rl_to_personal, "field 'mRlToPersonal'", RelativeLayout.class);
    target.mTxtToRecharge = Utils.findRequiredViewAsType(source, R.id.m_txt_to_recharge, "field 'mTxtToRecharge'", TextView.class);
    // Bound without a class check because the field only needs View methods.
    target.mRedDot = Utils.findRequiredView(source, R.id.m_red_dot, "field 'mRedDot'");
    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.m_iv_head, "field 'mIvHead'", ImageView.class);
    target.mMivLantern = Utils.findRequiredViewAsType(source, R.id.m_miv_lantern, "field 'mMivLantern'", MarqueeImageView.class);
    target.mStatusBarHolder = Utils.findRequiredViewAsType(source, R.id.m_status_bar_holder, "field 'mStatusBarHolder'", FrameLayout.class);
    target.mHlHappiness = Utils.findRequiredViewAsType(source, R.id.m_hl_happiness, "field 'mHlHappiness'", HeartLayout.class);
    target.mRvPlaceHolder = Utils.findRequiredViewAsType(source, R.id.m_rv_place_holder, "field 'mRvPlaceHolder'", FrameLayout.class);
    target.rlSkinBg = Utils.findRequiredViewAsType(source, R.id.rl_skin_bg, "field 'rlSkinBg'", RelativeLayout.class);
    target.mIvHat = Utils.findRequiredViewAsType(source, R.id.m_iv_hat, "field 'mIvHat'", ImageView.class);
    target.mRlParent = Utils.findRequiredViewAsType(source, R.id.m_rl_parent, "field 'mRlParent'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind fails here instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the guard above sees null on any later call.
    this.target = null;

    target.mRvRoomList = null;
    target.mRefreshLayout = null;
    target.mRlToPersonal = null;
    target.mTxtToRecharge = null;
    target.mRedDot = null;
    target.mIvHead = null;
    target.mMivLantern = null;
    target.mStatusBarHolder = null;
    target.mHlHappiness = null;
    target.mRvPlaceHolder = null;
    target.rlSkinBg = null;
    target.mIvHat = null;
    target.mRlParent = null;
  }
}
