/*
 * Binds the views of a PlayGameActivity to its fields by id, and later releases them. Constructing
 * the binding looks up each view under a source view and assigns it, with its type, to the
 * activity's matching field. By default that source is the window's decor view. unbind() then sets
 * the same fields to null. Both steps share one target reference, which the constructor sets and
 * unbind clears, so unbind can succeed only once for each binding.
 */
package com.melmevio.ddzwawa.ui.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmevio.ddzwawa.R;
import com.melmevio.ddzwawa.view.BoldTextView;
import com.melmevio.ddzwawa.view.CircleImageView;
import com.melmevio.ddzwawa.view.CommonToolbar;
import com.melmevio.ddzwawa.view.CycleLayout;
import com.melmevio.ddzwawa.view.GameStateView;
import com.yyjr.commonlib.widget.banner.BGABanner;

/**
 * Implements Unbinder, whose single unbind call is the only way this class clears the fields it
 * set.
 */
public class PlayGameActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity from construction until unbind. A null value means the bindings have
   * already been cleared.
   */
  private PlayGameActivity target;

  /**
   * Uses the whole window's decor view as the search root, so every id below can sit anywhere in
   * the activity's window. The content view must already be set, or the required lookups throw.
   */
  @UiThread
  public PlayGameActivity_ViewBinding(PlayGameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Stores the target before any lookup so that unbind can find it. Each lookup is required: a
   * missing id, or a view of a different class, stops construction with an exception that names
   * the field from its quoted description.
   */
  @UiThread
  public PlayGameActivity_ViewBinding(PlayGameActivity target, View source) {
    this.target = target;

    // The first four lookups cover the video area: a RelativeLayout, two TextureViews and an
    // ImageView. They are only located here; no surface or listener is attached.
    target.videoLay = Utils.findRequiredViewAsType(source, R.id.videoLay, "field 'videoLay'", RelativeLayout.class);
    target.textureview1 = Utils.findRequiredViewAsType(source, R.id.textureview1, "field 'textureview1'", TextureView.class);
    target.textureview2 = Utils.findRequiredViewAsType(source, R.id.textureview2, "field 'textureview2'", TextureView.class);
    target.ibtn_switch_camera = Utils.findRequiredViewAsType(source, R.id.ibtn_switch_camera, "field 'ibtn_switch_camera'", ImageView.class);
    target.headImg_f = Utils.findRequiredViewAsType(source, R.id.headImg_f, "field 'headImg_f'", ImageView.class);
    // headImg is cast to the app's CircleImageView, while headImg_f above is a plain ImageView.
    // The class passed in must match the view declared in the layout, or the cast check throws.
    target.headImg = Utils.findRequiredViewAsType(source, R.id.headImg, "field 'headImg'", CircleImageView.class);
    target.nameTxt = Utils.findRequiredViewAsType(source, R.id.nameTxt, "field 'nameTxt'", TextView.class);
    target.lineupTxt = Utils.findRequiredViewAsType(source, R.id.lineupTxt, "field 'lineupTxt'", TextView.class);
    target.waitTxt = Utils.findRequiredViewAsType(source, R.id.waitTxt, "field 'waitTxt'", TextView.class);
    // playLay is typed as GameStateView, so the activity can call that view's own methods without
    // casting.
    target.playLay = Utils.findRequiredViewAsType(source, R.id.playLay, "field 'playLay'", GameStateView.class);
    target.ibtn_service = Utils.findRequiredViewAsType(source, R.id.ibtn_service, "field 'ibtn_service'", ImageView.class);
    target.play_title = Utils.findRequiredViewAsType(source, R.id.play_title, "field 'play_title'", CommonToolbar.class);
    target.loadingLay = Utils.findRequiredViewAsType(source, R.id.loadingLay, "field 'loadingLay'", RelativeLayout.class);
    target.activity_play = Utils.findRequiredViewAsType(source, R.id.activity_play, "field 'activity_play'", RelativeLayout.class);
    target.timeTxt = Utils.findRequiredViewAsType(source, R.id.timeTxt, "field 'timeTxt'", BoldTextView.class);
    target.timeLay = Utils.findRequiredViewAsType(source, R.id.timeLay, "field 'timeLay'", LinearLayout.class);
    target.loadingImg = Utils.findRequiredViewAsType(source, R.id.loadingImg, "field 'loadingImg'", ImageView.class);
    target.beginningLay = Utils.findRequiredViewAsType(source, R.id.beginningLay, "field 'beginningLay'", RelativeLayout.class);
    target.beginningImg = Utils.findRequiredViewAsType(source, R.id.beginningImg, "field 'beginningImg'", ImageView.class);
    // The field name and the id differ here. The id is m_status_bar_holder, while the description
    // names the field mStatusBarHolder, which is the name an error message would show.
    target.mStatusBarHolder = Utils.findRequiredViewAsType(source, R.id.m_status_bar_holder, "field 'mStatusBarHolder'", FrameLayout.class);
    target.picsLay = Utils.findRequiredViewAsType(source, R.id.picsLay, "field 'picsLay'", LinearLayout.class);
    target.loadingBg = Utils.findRequiredViewAsType(source, R.id.loadingBg, "field 'loadingBg'", ImageView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.img_net = Utils.findRequiredViewAsType(source, R.id.img_net, "field 'img_net'", ImageView.class);
    // adPic is bound as a CycleLayout and ad_banner as a BGABanner from the common library. Both
    // are only found by id here; no adapter or data is set on them.
    target.adPic = Utils.findRequiredViewAsType(source, R.id.adPic, "field 'adPic'", CycleLayout.class);
    target.ad_banner = Utils.findRequiredViewAsType(source, R.id.ad_banner, "field 'ad_banner'", BGABanner.class);
    // The lay_pmd_* group mixes LinearLayout and RelativeLayout. If a layout entry changes type,
    // the class passed here and the activity's field type must change with it.
    target.lay_pmd_above = Utils.findRequiredViewAsType(source, R.id.lay_pmd_above, "field 'lay_pmd_above'", LinearLayout.class);
    target.lay_pmd_down = Utils.findRequiredViewAsType(source, R.id.lay_pmd_down, "field 'lay_pmd_down'", RelativeLayout.class);
    target.lay_pmd_down_1 = Utils.findRequiredViewAsType(source, R.id.lay_pmd_down_1, "field 'lay_pmd_down_1'", RelativeLayout.class);
    target.lay_pmd_down_2 = Utils.findRequiredViewAsType(source, R.id.lay_pmd_down_2, "field 'lay_pmd_down_2'", RelativeLayout.class);
    target.lay_pmd_down_3 = Utils.findRequiredViewAsType(source, R.id.lay_pmd_down_3, "field 'lay_pmd_down_3'", RelativeLayout.class);
    target.lay_pmd_left = Utils.findRequiredViewAsType(source, R.id.lay_pmd_left, "field 'lay_pmd_left'", RelativeLayout.class);
    target.lay_pmd_right = Utils.findRequiredViewAsType(source, R.id.lay_pmd_right, "field 'lay_pmd_right'", LinearLayout.class);
    // The five img_* views are plain ImageViews, bound by id only.
    target.img_tl = Utils.findRequiredViewAsType(source, R.id.img_tl, "field 'img_tl'", ImageView.class);
    target.img_tr = Utils.findRequiredViewAsType(source, R.id.img_tr, "field 'img_tr'", ImageView.class);
    target.img_dl = Utils.findRequiredViewAsType(source, R.id.img_dl, "field 'img_dl'", ImageView.class);
    target.img_dr = Utils.findRequiredViewAsType(source, R.id.img_dr, "field 'img_dr'", ImageView.class);
    target.img_dd = Utils.findRequiredViewAsType(source, R.id.img_dd, "field 'img_dd'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads target and clears it before touching any field. A second call then finds null and
    // throws instead of running again.
    PlayGameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set, in the same order, so the activity no longer holds
    // these views. Any code that reads them after unbind gets null.
    target.videoLay = null;
    target.textureview1 = null;
    target.textureview2 = null;
    target.ibtn_switch_camera = null;
    target.headImg_f = null;
    target.headImg = null;
    target.nameTxt = null;
    target.lineupTxt = null;
    target.waitTxt = null;
    target.playLay = null;
    target.ibtn_service = null;
    target.play_title = null;
    target.loadingLay = null;
    target.activity_play = null;
    target.timeTxt = null;
    target.timeLay = null;
    target.loadingImg = null;
    target.beginningLay = null;
    target.beginningImg = null;
    target.mStatusBarHolder = null;
    target.picsLay = null;
    target.loadingBg = null;
    target.scrollView = null;
    target.img_net = null;
    target.adPic = null;
    target.ad_banner = null;
    target.lay_pmd_above = null;
    target.lay_pmd_down = null;
    target.lay_pmd_down_1 = null;
    target.lay_pmd_down_2 = null;
    target.lay_pmd_down_3 = null;
    target.lay_pmd_left = null;
    target.lay_pmd_right = null;
    target.img_tl = null;
    target.img_tr = null;
    target.img_dl = null;
    target.img_dr = null;
    target.img_dd = null;
  }
}
