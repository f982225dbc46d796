/*
 * Looks up the views of a BindVisitorAccountActivity inside the source view, writes them into the
 * target's fields and sends clicks on both buttons to the target's onMenuClick. unbind undoes all
 * of it and may run only once.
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

public class BindVisitorAccountActivity_ViewBinding<T extends BindVisitorAccountActivity> implements Unbinder {
  protected T target;

  /**
   * Held so unbind can still remove the click listener after the target's button field has been
   * nulled.
   */
  private View getAuthCodeView;

  private View usrAlertView;

  @UiThread
  public BindVisitorAccountActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source. The description string only names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.bt_GetAuthCode, "field 'bt_GetAuthCode' and method 'onMenuClick'");
    target.bt_GetAuthCode = Utils.castView(view, R.id.bt_GetAuthCode, "field 'bt_GetAuthCode'", Button.class);
    getAuthCodeView = view;
    // The listener captures target, so unbind must remove it. Both buttons call the same
    // onMenuClick, which has to tell them apart by the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMenuClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_usr_alert, "field 'bt_usrAlert' and method 'onMenuClick'");
    target.bt_usrAlert = Utils.castView(view, R.id.bt_usr_alert, "field 'bt_usrAlert'", Button.class);
    usrAlertView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMenuClick(clicked);
      }
    });
    // The order is mobile, auth code, password, and tvViews follows the same order, so edViews[i]
    // lines up with tvViews[i].
    target.edViews = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.ed_Mobile, "field 'edViews'", EditText.class), 
        Utils.findRequiredViewAsType(source, R.id.ed_AuthCode, "field 'edViews'", EditText.class), 
        Utils.findRequiredViewAsType(source, R.id.ed_password, "field 'edViews'", EditText.class));
    target.tvViews = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.bind_tvMobile, "field 'tvViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.bind_tvAutoCode, "field 'tvViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.bind_tvPwd, "field 'tvViews'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails here because the first one set target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bt_GetAuthCode = null;
    target.bt_usrAlert = null;
    target.edViews = null;
    target.tvViews = null;

    getAuthCodeView.setOnClickListener(null);
    getAuthCodeView = null;
    usrAlertView.setOnClickListener(null);
    usrAlertView = null;

    this.target = null;
  }
}
