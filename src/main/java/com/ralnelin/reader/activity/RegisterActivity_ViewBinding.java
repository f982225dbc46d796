/*
 * Connects RegisterActivity's annotated fields to views in the inflated layout and routes clicks
 * on the register button to onMenuClick, while unbind reverses every assignment. The constructor
 * runs on the UI thread after the layout exists. unbind may run only once, because a second call
 * finds the target cleared and throws.
 */
package com.ralnelin.reader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnelin.reader.R;

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener it installed.
   */
  private View registerView;

  @UiThread
  public RegisterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.usernameEd = Utils.findRequiredViewAsType(source, R.id.ed_username, "field 'usernameEd'", EditText.class);
    target.passwordEd = Utils.findRequiredViewAsType(source, R.id.ed_password, "field 'passwordEd'", EditText.class);
    target.usernametv = Utils.findRequiredViewAsType(source, R.id.username_error, "field 'usernametv'", Button.class);
    View view;
    view = Utils.findRequiredView(source, R.id.bt_usr_register, "field 'registerNewBt' and method 'onMenuClick'");
    target.registerNewBt = Utils.castView(view, R.id.bt_usr_register, "field 'registerNewBt'", Button.class);
    registerView = view;
    // ButterKnife's debouncing listener drops clicks that arrive in quick succession before
    // forwarding one to onMenuClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClick(p0);
      }
    });
    target.nickTextEd = Utils.findRequiredViewAsType(source, R.id.ed_nickname, "field 'nickTextEd'", EditText.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.usernameEd = null;
    target.passwordEd = null;
    target.usernametv = null;
    target.registerNewBt = null;
    target.nickTextEd = null;

    registerView.setOnClickListener(null);
    registerView = null;

    this.target = null;
  }
}
