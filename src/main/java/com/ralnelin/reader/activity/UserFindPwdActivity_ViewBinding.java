/*
 * Wires the password-reset screen: the code and submit buttons become activity fields and forward
 * their clicks to onMenuClick. The four inputs and four labels are gathered into arrays, whose
 * order must match the indexes the activity uses. Only the two buttons carry listeners, so only
 * they are kept here for unbind to detach.
 */
package com.ralnelin.reader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnelin.reader.R;

public class UserFindPwdActivity_ViewBinding<T extends UserFindPwdActivity> implements Unbinder {
  protected T target;

  private View getAuthCodeView;

  private View registerView;

  @UiThread
  public UserFindPwdActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bt_GetAuthCode, "field 'bt_GetAuthCode' and method 'onMenuClick'");
    target.bt_GetAuthCode = Utils.castView(view, R.id.bt_GetAuthCode, "field 'bt_GetAuthCode'", Button.class);
    getAuthCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_usr_register, "field 'bt_usr_register' and method 'onMenuClick'");
    target.bt_usr_register = Utils.castView(view, R.id.bt_usr_register, "field 'bt_usr_register'", Button.class);
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClick(p0);
      }
    });
    // arrayOf keeps the argument order, giving edViews[0] as the mobile field through edViews[3]
    // as the confirmation. Each lookup throws if its id is missing or is not an EditText.
    target.edViews = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.ed_Mobile, "field 'edViews'", EditText.class), 
        Utils.findRequiredViewAsType(source, R.id.ed_AuthCode, "field 'edViews'", EditText.class), 
        Utils.findRequiredViewAsType(source, R.id.ed_password, "field 'edViews'", EditText.class), 
        Utils.findRequiredViewAsType(source, R.id.affirm_password, "field 'edViews'", EditText.class));
    // The labels follow the same order as the inputs, so one index addresses both a field and its
    // label.
    target.tvViews = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.tvMobile, "field 'tvViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tvAuthCode, "field 'tvViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tvPwd, "field 'tvViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tvNewPwd, "field 'tvViews'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bt_GetAuthCode = null;
    target.bt_usr_register = null;
    // Only the array references are cleared; the views inside them had no listeners to remove.
    target.edViews = null;
    target.tvViews = null;

    getAuthCodeView.setOnClickListener(null);
    getAuthCodeView = null;
    registerView.setOnClickListener(null);
    registerView = null;

    this.target = null;
  }
}
