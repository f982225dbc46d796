/*
 * Finds the bind screen's back button, loading bar, mobile and code inputs and its two action
 * buttons in the root view, and assigns each to the matching activity field. Clicks on the back
 * button, the loading bar and both action buttons go to the activity's onMenuClick. Those four
 * clickable views are kept here, so unbind can remove their listeners after nulling the activity's
 * fields. unbind nulls target last, so a later call to it throws.
 */
package com.ralnelin.reader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnelin.reader.R;

public class UserBindMobileActivity_ViewBinding<T extends UserBindMobileActivity> implements Unbinder {
  protected T target;

  private View backView;

  private View loadingView;

  private View getAuthCodeView;

  private View registerView;

  @UiThread
  public UserBindMobileActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing, and castView throws if the view is not the declared
    // class, so a changed layout shows up as soon as the screen opens.
    view = Utils.findRequiredView(source, R.id.bt_back, "field 'backBt' and method 'onMenuClick'");
    target.backBt = Utils.castView(view, R.id.bt_back, "field 'backBt'", ImageButton.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClick(p0);
      }
    });
    // The loading bar is registered for clicks too, so a tap on it reaches onMenuClick with the
    // pb_loading id.
    view = Utils.findRequiredView(source, R.id.pb_loading, "field 'loadingPb' and method 'onMenuClick'");
    target.loadingPb = Utils.castView(view, R.id.pb_loading, "field 'loadingPb'", ProgressBar.class);
    loadingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClick(p0);
      }
    });
    // The two inputs are assigned as fields only and get no listener, so unbind has nothing of
    // theirs to detach.
    target.ed_Mobile = Utils.findRequiredViewAsType(source, R.id.ed_Mobile, "field 'ed_Mobile'", EditText.class);
    target.ed_AuthCode = Utils.findRequiredViewAsType(source, R.id.ed_AuthCode, "field 'ed_AuthCode'", EditText.class);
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
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared last, so a repeated unbind is caught by this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backBt = null;
    target.loadingPb = null;
    target.ed_Mobile = null;
    target.ed_AuthCode = null;
    target.bt_GetAuthCode = null;
    target.bt_usr_register = null;

    backView.setOnClickListener(null);
    backView = null;
    loadingView.setOnClickListener(null);
    loadingView = null;
    getAuthCodeView.setOnClickListener(null);
    getAuthCodeView = null;
    registerView.setOnClickListener(null);
    registerView = null;

    this.target = null;
  }
}
