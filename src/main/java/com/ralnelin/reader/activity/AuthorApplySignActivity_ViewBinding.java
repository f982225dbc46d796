/*
 * Connects AuthorApplySignActivity's layout to its fields: the constructor looks up the detail
 * WriteLayout, the planned word count and contact EditTexts and the submit button, and routes
 * submit clicks to onViewClick. unbind reverses all of it and may run only once.
 */
package com.ralnelin.reader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnelin.reader.R;
import com.ralnelin.reader.widget.WriteLayout;

public class AuthorApplySignActivity_ViewBinding<T extends AuthorApplySignActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View submitView;

  @UiThread
  public AuthorApplySignActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mWlDetail = Utils.findRequiredViewAsType(source, R.id.wl_Detail, "field 'mWlDetail'", WriteLayout.class);
    target.mEtPlanWordCount = Utils.findRequiredViewAsType(source, R.id.et_PlanWordCount, "field 'mEtPlanWordCount'", EditText.class);
    target.mEtContact = Utils.findRequiredViewAsType(source, R.id.et_Contact, "field 'mEtContact'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_Submit, "method 'onViewClick'");
    submitView = view;
    // The debouncing listener drops rapid repeat taps, so one press gives one onViewClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWlDetail = null;
    target.mEtPlanWordCount = null;
    target.mEtContact = null;

    submitView.setOnClickListener(null);
    submitView = null;

    this.target = null;
  }
}
