/*
 * Generated ButterKnife binding for CreateWorks3Activity. It fills the two WriteLayout fields and
 * the checkbox, and connects Submit to onSubmitClick through a debounced listener. unbind clears
 * those fields and the listener.
 */
package com.ralnelin.reader.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnelin.reader.R;
import com.ralnelin.reader.widget.WriteLayout;

public class CreateWorks3Activity_ViewBinding<T extends CreateWorks3Activity> implements Unbinder {
  protected T target;

  private View viewSubmit;

  @UiThread
  public CreateWorks3Activity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mWlDetail = Utils.findRequiredViewAsType(source, R.id.wl_Detail, "field 'mWlDetail'", WriteLayout.class);
    target.mWlDeputyDetail = Utils.findRequiredViewAsType(source, R.id.wl_DeputyDetail, "field 'mWlDeputyDetail'", WriteLayout.class);
    target.mCbJoin = Utils.findRequiredViewAsType(source, R.id.cb_Join, "field 'mCbJoin'", CheckBox.class);
    // Submit has no field in the activity, so the view is kept here only so that unbind can detach
    // its listener.
    view = Utils.findRequiredView(source, R.id.btn_Submit, "method 'onSubmitClick'");
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClick();
      }
    });
  }

  /**
   * Throws if called a second time, because target is set to null at the end.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWlDetail = null;
    target.mWlDeputyDetail = null;
    target.mCbJoin = null;

    viewSubmit.setOnClickListener(null);
    viewSubmit = null;

    this.target = null;
  }
}
