/*
 * Binds the agreement checkbox and submit button into AuthorAgreementActivity and routes debounced
 * submit clicks to onSubmitClick. unbind clears both fields and the listener, and it may run only
 * once.
 */
package com.ralnelin.reader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnelin.reader.R;

public class AuthorAgreementActivity_ViewBinding<T extends AuthorAgreementActivity> implements Unbinder {
  protected T target;

  private View submitView;

  @UiThread
  public AuthorAgreementActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.cb_AgreedToAgreement = Utils.findRequiredViewAsType(source, R.id.cb_AgreedToAgreement, "field 'cb_AgreedToAgreement'", CheckBox.class);
    // btn_Submit is looked up once, and that one view serves both as the field and as the click
    // target.
    view = Utils.findRequiredView(source, R.id.btn_Submit, "field 'btn_Submit' and method 'onSubmitClick'");
    target.btn_Submit = Utils.castView(view, R.id.btn_Submit, "field 'btn_Submit'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind fails here, because the first call ends by nulling target.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cb_AgreedToAgreement = null;
    target.btn_Submit = null;

    submitView.setOnClickListener(null);
    submitView = null;

    this.target = null;
  }
}
