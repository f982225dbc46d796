/*
 * Fills and clears the RecyclerView field of a FragmentTaComment by view id; unbind throws if
 * called twice.
 */
package com.ralnelin.reader.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnelin.reader.R;

public class FragmentTaComment_ViewBinding<T extends FragmentTaComment> implements Unbinder {
  protected T target;

  @UiThread
  public FragmentTaComment_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView_Content = Utils.findRequiredViewAsType(source, R.id.recyclerView_Content, "field 'recyclerView_Content'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView_Content = null;

    this.target = null;
  }
}
