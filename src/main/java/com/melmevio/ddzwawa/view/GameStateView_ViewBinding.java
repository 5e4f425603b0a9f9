/*
 * Fills each view field of a GameStateView by looking up its id in a source view and checking its
 * type, then sets all those fields back to null on unbind. ButterKnife.bind(target, source) in
 * GameStateView resolves to the two-argument constructor here. Once unbound, any GameStateView
 * method that touches these fields must not run, since they are null.
 */
package com.melmevio.ddzwawa.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmevio.ddzwawa.R;

public class GameStateView_ViewBinding implements Unbinder {
  private GameStateView target;

  /**
   * Uses the target itself as the place to search, for a view whose children are already attached.
   */
  @UiThread
  public GameStateView_ViewBinding(GameStateView target) {
    this(target, target);
  }

  /**
   * Each lookup fails with an exception naming the field if the id is missing from source or the
   * view has another type, so a layout change shows up at bind time rather than as a later null.
   */
  @UiThread
  public GameStateView_ViewBinding(GameStateView target, View source) {
    this.target = target;

    target.beginlay = Utils.findRequiredViewAsType(source, R.id.beginlay, "field 'beginlay'", RelativeLayout.class);
    target.gameStateLay = Utils.findRequiredViewAsType(source, R.id.gameStateLay, "field 'gameStateLay'", RelativeLayout.class);
    target.topTxt = Utils.findRequiredViewAsType(source, R.id.topTxt, "field 'topTxt'", TextView.class);
    target.botTxt = Utils.findRequiredViewAsType(source, R.id.botTxt, "field 'botTxt'", TextView.class);
    target.cancelLay = Utils.findRequiredViewAsType(source, R.id.cancelLay, "field 'cancelLay'", RelativeLayout.class);
    target.cancelSubLay = Utils.findRequiredViewAsType(source, R.id.cancelSubLay, "field 'cancelSubLay'", RelativeLayout.class);
    target.canceltopTxt = Utils.findRequiredViewAsType(source, R.id.canceltopTxt, "field 'canceltopTxt'", TextView.class);
    target.cancelbotTxt = Utils.findRequiredViewAsType(source, R.id.cancelbotTxt, "field 'cancelbotTxt'", TextView.class);
    target.czLay = Utils.findRequiredViewAsType(source, R.id.czLay, "field 'czLay'", RelativeLayout.class);
    target.zsTxt = Utils.findRequiredViewAsType(source, R.id.zsTxt, "field 'zsTxt'", TextView.class);
    target.czSLay = Utils.findRequiredViewAsType(source, R.id.czSLay, "field 'czSLay'", RelativeLayout.class);
    target.controlLay = Utils.findRequiredViewAsType(source, R.id.controlLay, "field 'controlLay'", RelativeLayout.class);
    target.upControl = Utils.findRequiredViewAsType(source, R.id.upControl, "field 'upControl'", ImageButton.class);
    target.downControl = Utils.findRequiredViewAsType(source, R.id.downControl, "field 'downControl'", ImageButton.class);
    target.leftControl = Utils.findRequiredViewAsType(source, R.id.leftControl, "field 'leftControl'", ImageButton.class);
    target.rightControl = Utils.findRequiredViewAsType(source, R.id.rightControl, "field 'rightControl'", ImageButton.class);
    target.upControl_bg = Utils.findRequiredViewAsType(source, R.id.upControl_bg, "field 'upControl_bg'", ImageView.class);
    target.goLay = Utils.findRequiredViewAsType(source, R.id.goLay, "field 'goLay'", RelativeLayout.class);
    target.goImg = Utils.findRequiredViewAsType(source, R.id.goImg, "field 'goImg'", ImageButton.class);
    target.circleView = Utils.findRequiredViewAsType(source, R.id.circleView, "field 'circleView'", CirclePercentView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameStateView target = this.target;
    // target is cleared before the fields, so a second unbind finds null and throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.beginlay = null;
    target.gameStateLay = null;
    target.topTxt = null;
    target.botTxt = null;
    target.cancelLay = null;
    target.cancelSubLay = null;
    target.canceltopTxt = null;
    target.cancelbotTxt = null;
    target.czLay = null;
    target.zsTxt = null;
    target.czSLay = null;
    target.controlLay = null;
    target.upControl = null;
    target.downControl = null;
    target.leftControl = null;
    target.rightControl = null;
    target.upControl_bg = null;
    target.goLay = null;
    target.goImg = null;
    target.circleView = null;
  }
}
