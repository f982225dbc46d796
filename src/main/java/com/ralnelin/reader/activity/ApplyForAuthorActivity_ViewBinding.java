/*
 * Binds ApplyForAuthorActivity's six input fields, its field list and the submit button's click,
 * and clears them again in unbind. Each id is looked up twice, once for its own field and once for
 * mEditTextList, so both refer to the same views. A missing id throws at bind time. unbind throws
 * if the bindings were already cleared.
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

public class ApplyForAuthorActivity_ViewBinding<T extends ApplyForAuthorActivity> implements Unbinder {
  protected T target;

  private View submitView;

  @UiThread
  public ApplyForAuthorActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_Name, "field 'mEtName'", EditText.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_Phone, "field 'mEtPhone'", EditText.class);
    target.mEtQQ = Utils.findRequiredViewAsType(source, R.id.et_QQ, "field 'mEtQQ'", EditText.class);
    target.mEtRealName = Utils.findRequiredViewAsType(source, R.id.et_RealName, "field 'mEtRealName'", EditText.class);
    target.mEtIdCard = Utils.findRequiredViewAsType(source, R.id.et_IdCard, "field 'mEtIdCard'", EditText.class);
    target.mEtAddress = Utils.findRequiredViewAsType(source, R.id.et_Address, "field 'mEtAddress'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_Submit, "method 'onSubmitClick'");
    submitView = view;
    // ButterKnife's debouncing listener ignores further clicks until the main thread has run its
    // re-enable post, so taps in quick succession trigger onSubmitClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClick();
      }
    });
    // Utils.listOf builds the list from fresh lookups of the same ids, so the empty check in the
    // activity sees exactly the views held by the single fields.
    target.mEditTextList = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.et_Name, "field 'mEditTextList'", EditText.class), 
        Utils.findRequiredViewAsType(source, R.id.et_Phone, "field 'mEditTextList'", EditText.class), 
        Utils.findRequiredViewAsType(source, R.id.et_QQ, "field 'mEditTextList'", EditText.class), 
        Utils.findRequiredViewAsType(source, R.id.et_RealName, "field 'mEditTextList'", EditText.class), 
        Utils.findRequiredViewAsType(source, R.id.et_IdCard, "field 'mEditTextList'", EditText.class), 
        Utils.findRequiredViewAsType(source, R.id.et_Address, "field 'mEditTextList'", EditText.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtName = null;
    target.mEtPhone = null;
    target.mEtQQ = null;
    target.mEtRealName = null;
    target.mEtIdCard = null;
    target.mEtAddress = null;
    target.mEditTextList = null;

    // Detaching the listener drops its captured reference to target, and nulling submitView
    // releases the button itself.
    submitView.setOnClickListener(null);
    submitView = null;

    this.target = null;
  }
}
