/*
 * Looks up WelcomeActivity's four views by id when bound and sets them to null on unbind. Each
 * lookup is required, so a missing or wrongly typed view throws an error that names the field.
 * Only fields are bound here; the activity sets its own click listeners in loadFeaturedAd, so
 * unbind has no listener to clear. A second unbind throws IllegalStateException.
 */
package com.ralnelin.reader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnelin.reader.R;

public class WelcomeActivity_ViewBinding<T extends WelcomeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public WelcomeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.wLayout = Utils.findRequiredViewAsType(source, R.id.iv_welcome, "field 'wLayout'", ImageView.class);
    target.iv_WelcomeLogo = Utils.findRequiredViewAsType(source, R.id.iv_WelcomeLogo, "field 'iv_WelcomeLogo'", ImageView.class);
    target.lin_WelcomeTime = Utils.findRequiredViewAsType(source, R.id.lin_WelcomeTime, "field 'lin_WelcomeTime'", LinearLayout.class);
    target.tv_welcomeTimer = Utils.findRequiredViewAsType(source, R.id.tv_welcomeTimer, "field 'tv_welcomeTimer'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.wLayout = null;
    target.iv_WelcomeLogo = null;
    target.lin_WelcomeTime = null;
    target.tv_welcomeTimer = null;

    this.target = null;
  }
}
