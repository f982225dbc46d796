/*
 * Connects a ReadHistoryAdapter.ViewHolder to one history row: the constructor finds the
 * tv_BookName and tv_CurrentMenu text views by id and stores them in the holder. unbind clears
 * both fields and the target. Each view must exist in the row layout as a TextView.
 */
package com.ralnelin.reader.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnelin.reader.R;

public class ReadHistoryAdapter$ViewHolder_ViewBinding<T extends ReadHistoryAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ReadHistoryAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_BookName = Utils.findRequiredViewAsType(source, R.id.tv_BookName, "field 'tv_BookName'", TextView.class);
    target.tv_CurrentMenu = Utils.findRequiredViewAsType(source, R.id.tv_CurrentMenu, "field 'tv_CurrentMenu'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_BookName = null;
    target.tv_CurrentMenu = null;

    this.target = null;
  }
}
