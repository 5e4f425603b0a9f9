package com.melmevio.ddzwawa.ui.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmevio.ddzwawa.R;
import com.melmevio.ddzwawa.view.CommonToolbar;

public class NameUpdateActivity_ViewBinding implements Unbinder {
  private NameUpdateActivity target;

  @UiThread
  public NameUpdateActivity_ViewBinding(NameUpdateActivity target) {
    // Binds against the window's decor view, so setContentView must have run before this
    // constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NameUpdateActivity_ViewBinding(NameUpdateActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different class. The quoted field
    // name appears in that error.
    target.nameupdate_title = Utils.findRequiredViewAsType(source, R.id.nameupdate_title, "field 'nameupdate_title'", CommonToolbar.class);
    target.nameEdt = Utils.findRequiredViewAsType(source, R.id.nameEdt, "field 'nameEdt'", EditText.class);
    target.submitBtn = Utils.findRequiredViewAsType(source, R.id.submitBtn, "field 'submitBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NameUpdateActivity target = this.target;
    // unbind() may run only once. A second call finds the target already nulled and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameupdate_title = null;
    target.nameEdt = null;
    target.submitBtn = null;
  }
}
