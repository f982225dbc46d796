package com.ralnelin.reader.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnelin.reader.R;

/**
 * Binds ed_Mobile to the layout's ed_Nickname view and nulls it in unbind; the mobile dialog
 * reuses the nickname layout.
 */
public class EditMobileDialog_ViewBinding<T extends EditMobileDialog> implements Unbinder {
  protected T target;

  @UiThread
  public EditMobileDialog_ViewBinding(T target, View source) {
    this.target = target;

    // Binding fails at construction if ed_Nickname is missing or is not an EditText.
    target.ed_Mobile = Utils.findRequiredViewAsType(source, R.id.ed_Nickname, "field 'ed_Mobile'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ed_Mobile = null;

    this.target = null;
  }
}
