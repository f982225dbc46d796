package com.ralnelin.reader.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnelin.reader.R;

/**
 * Binds the two views of the comment fragment. Both ids are required, so binding throws if either
 * is missing or has the wrong type.
 */
public class FragmentBookComment_ViewBinding<T extends FragmentBookComment> implements Unbinder {
  protected T target;

  @UiThread
  public FragmentBookComment_ViewBinding(T target, View source) {
    this.target = target;

    target.swlRefresh = Utils.findRequiredViewAsType(source, R.id.swl_Refresh, "field 'swlRefresh'", SwipeRefreshLayout.class);
    target.rvComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'rvComment'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind; target is nulled only after the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swlRefresh = null;
    target.rvComment = null;

    this.target = null;
  }
}
