/*
 * Fills the refresh layout and RecyclerView fields of a FragmentTaShelf by view id, and unbind
 * sets them back to null.
 */
package com.ralnelin.reader.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnelin.reader.R;

public class FragmentTaShelf_ViewBinding<T extends FragmentTaShelf> implements Unbinder {
  protected T target;

  @UiThread
  public FragmentTaShelf_ViewBinding(T target, View source) {
    this.target = target;

    target.swlRefresh = Utils.findRequiredViewAsType(source, R.id.swl_Refresh, "field 'swlRefresh'", SwipeRefreshLayout.class);
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swlRefresh = null;
    target.rvContent = null;

    this.target = null;
  }
}
