/*
 * Binds OrderNoteActivity's toolbar, edit box, counter and save button by id under the source
 * view, and unbind sets them back to null. Each lookup is required, so a layout missing any of
 * these ids fails the binding.
 */
package com.melmevio.ddzwawa.ui.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmevio.ddzwawa.R;
import com.melmevio.ddzwawa.view.CommonToolbar;
import com.melmevio.ddzwawa.view.SuperTextView;

public class OrderNoteActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private OrderNoteActivity target;

  @UiThread
  public OrderNoteActivity_ViewBinding(OrderNoteActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderNoteActivity_ViewBinding(OrderNoteActivity target, View source) {
    this.target = target;

    target.mNoteTitle = Utils.findRequiredViewAsType(source, R.id.m_note_title, "field 'mNoteTitle'", CommonToolbar.class);
    target.etNote = Utils.findRequiredViewAsType(source, R.id.et_note, "field 'etNote'", EditText.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", SuperTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderNoteActivity target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNoteTitle = null;
    target.etNote = null;
    target.tvNum = null;
    target.btnSave = null;
  }
}
