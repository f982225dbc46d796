package com.ralnelin.reader.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnelin.reader.R;

/**
 * Binds button_Submit and attaches a debounced click listener that forwards the clicked view to
 * onClick. unbind removes the listener from the saved view, nulls the field and clears target.
 */
public class ShareGiftDialog_ViewBinding<T extends ShareGiftDialog> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can still detach the listener after button_Submit has been nulled on the
   * target.
   */
  private View viewButtonSubmit;

  @UiThread
  public ShareGiftDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Fails at construction if the layout lacks button_Submit; the description names the field and
    // the method.
    view = Utils.findRequiredView(source, R.id.button_Submit, "field 'button_Submit' and method 'onClick'");
    target.button_Submit = Utils.castView(view, R.id.button_Submit, "field 'button_Submit'", Button.class);
    viewButtonSubmit = view;
    // Rapid repeated clicks are dropped, so a double tap does not send the positive result twice
    // in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.button_Submit = null;

    // Removing the listener stops later clicks from reaching a dialog whose bindings are cleared.
    viewButtonSubmit.setOnClickListener(null);
    viewButtonSubmit = null;

    this.target = null;
  }
}
