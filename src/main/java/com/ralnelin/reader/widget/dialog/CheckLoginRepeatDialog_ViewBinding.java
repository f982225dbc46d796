/*
 * Binds the dialog's dg_content view into tv_Content and clears it again on unbind.
 */
package com.ralnelin.reader.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnelin.reader.R;

public class CheckLoginRepeatDialog_ViewBinding<T extends CheckLoginRepeatDialog> implements Unbinder {
  protected T target;

  @UiThread
  public CheckLoginRepeatDialog_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the layout has no dg_content view or that view is not a TextView.
    target.tv_Content = Utils.findRequiredViewAsType(source, R.id.dg_content, "field 'tv_Content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_Content = null;

    this.target = null;
  }
}
