/*
 * Assigns the editor's views by id to AuthorWriteActivity's fields and sends clicks on iv_Key to
 * onViewClick; unbind undoes both and drops the target.
 */
package com.ralnelin.reader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnelin.reader.R;
import com.ralnelin.reader.widget.WriteLayout;

public class AuthorWriteActivity_ViewBinding<T extends AuthorWriteActivity> implements Unbinder {
  protected T target;

  private View keyView;

  @UiThread
  public AuthorWriteActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup is a required view, so a layout missing one of these ids fails at bind time
    // rather than later with a null field.
    target.mWlMenuName = Utils.findRequiredViewAsType(source, R.id.wl_MenuName, "field 'mWlMenuName'", WriteLayout.class);
    target.mWlContent = Utils.findRequiredViewAsType(source, R.id.wl_Content, "field 'mWlContent'", WriteLayout.class);
    target.mRvSymbol = Utils.findRequiredViewAsType(source, R.id.rv_Symbol, "field 'mRvSymbol'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_Key, "method 'onViewClick'");
    keyView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before they reach onViewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWlMenuName = null;
    target.mWlContent = null;
    target.mRvSymbol = null;

    // The listener is removed before the view reference is dropped, so the view no longer calls
    // back into the activity.
    keyView.setOnClickListener(null);
    keyView = null;

    this.target = null;
  }
}
