package com.ralnelin.reader.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnelin.reader.R;

/**
 * Binds ed_CouponCode to the layout's view of the same id and nulls it in unbind. No listener is
 * attached here, because the dialog adds its own TextWatcher.
 */
public class EditCouponCodeDialog_ViewBinding<T extends EditCouponCodeDialog> implements Unbinder {
  protected T target;

  @UiThread
  public EditCouponCodeDialog_ViewBinding(T target, View source) {
    this.target = target;

    // Binding fails at construction if the view is missing or is not an EditText.
    target.ed_CouponCode = Utils.findRequiredViewAsType(source, R.id.ed_CouponCode, "field 'ed_CouponCode'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ed_CouponCode = null;

    this.target = null;
  }
}
