/*
 * Fills the activity's three view fields from the inflated layout when constructed and clears them
 * on unbind. A missing view, or one of the wrong type, throws at construction with the quoted
 * field name in the message.
 */
package com.ralnelin.reader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnelin.reader.R;

public class AuthorMsgActivity_ViewBinding<T extends AuthorMsgActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AuthorMsgActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mLoadingView = Utils.findRequiredView(source, R.id.v_loading, "field 'mLoadingView'");
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRvMenu = Utils.findRequiredViewAsType(source, R.id.rv_Menu, "field 'mRvMenu'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Clearing twice fails, because the end of the first unbind sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLoadingView = null;
    target.mSwipeRefreshLayout = null;
    target.mRvMenu = null;

    this.target = null;
  }
}
