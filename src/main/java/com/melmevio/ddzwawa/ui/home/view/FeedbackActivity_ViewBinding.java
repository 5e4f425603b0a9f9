/*
 * Wires FeedbackActivity's four views from a root view and routes clicks on the confirm view to
 * onViewClicked. unbind clears both the fields and the listener.
 */
package com.melmevio.ddzwawa.ui.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melmevio.ddzwawa.R;
import com.melmevio.ddzwawa.view.CommonToolbar;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  /**
   * Kept so unbind can detach the click listener from the same view after the activity's field has
   * been nulled.
   */
  private View confirmView;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    target.etInputMsg = Utils.findRequiredViewAsType(source, R.id.et_input_msg, "field 'etInputMsg'", EditText.class);
    // Fetched once as a plain View so that one instance serves as both the typed field and the
    // click target. castView then checks that it is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    confirmView = view;
    // DebouncingOnClickListener ignores a further click until the main thread has handled the
    // previous one, so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tvInputDesc = Utils.findRequiredViewAsType(source, R.id.tv_input_desc, "field 'tvInputDesc'", TextView.class);
    target.mFeedBackTitle = Utils.findRequiredViewAsType(source, R.id.m_feed_back_title, "field 'mFeedBackTitle'", CommonToolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etInputMsg = null;
    target.tvConfirm = null;
    target.tvInputDesc = null;
    target.mFeedBackTitle = null;

    // The listener's anonymous class captures the activity, so detaching it stops the view from
    // keeping the activity reachable.
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
