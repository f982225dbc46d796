package com.ralnelin.reader.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnelin.reader.R;

/**
 * Binds ed_Nickname to the layout's view of the same id and nulls it in unbind.
 */
public class EditNicknameDialog_ViewBinding<T extends EditNicknameDialog> implements Unbinder {
  protected T target;

  @UiThread
  public EditNicknameDialog_ViewBinding(T target, View source) {
    this.target = target;

    // Binding fails at construction if the view is missing or is not an EditText.
    target.ed_Nickname = Utils.findRequiredViewAsType(source, R.id.ed_Nickname, "field 'ed_Nickname'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ed_Nickname = null;

    this.target = null;
  }
}
