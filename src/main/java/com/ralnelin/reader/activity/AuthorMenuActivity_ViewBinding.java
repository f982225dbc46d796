/*
 * Assigns the six views that AuthorMenuActivity declares with BindView, looking each one up by id
 * in the given root view; unbind clears those fields again. Every lookup uses the required
 * variant. unbind throws when called after the bindings have already been cleared.
 */
package com.ralnelin.reader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnelin.reader.R;

public class AuthorMenuActivity_ViewBinding<T extends AuthorMenuActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AuthorMenuActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The loading view is kept as a plain View, while the others are fetched as their concrete
    // types.
    target.mLoadingView = Utils.findRequiredView(source, R.id.v_loading, "field 'mLoadingView'");
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRvMenu = Utils.findRequiredViewAsType(source, R.id.rv_Menu, "field 'mRvMenu'", RecyclerView.class);
    target.mLayout_Bottom = Utils.findRequiredViewAsType(source, R.id.layout_Bottom, "field 'mLayout_Bottom'", RelativeLayout.class);
    target.mSeekBarMenu = Utils.findRequiredViewAsType(source, R.id.seekBar_Menu, "field 'mSeekBarMenu'", SeekBar.class);
    target.mTvMenuId = Utils.findRequiredViewAsType(source, R.id.tv_MenuId, "field 'mTvMenuId'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end, so a second unbind reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLoadingView = null;
    target.mSwipeRefreshLayout = null;
    target.mRvMenu = null;
    target.mLayout_Bottom = null;
    target.mSeekBarMenu = null;
    target.mTvMenuId = null;

    this.target = null;
  }
}
