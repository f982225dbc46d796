/*
 * Ties AuthorDraftMenuActivity's layout views to its fields and sends clicks on the select-all and
 * delete labels to its onClick. Each view is looked up as required. The two clickable views are
 * also kept here so unbind can detach their listeners before clearing every field and the target.
 */
package com.ralnelin.reader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnelin.reader.R;

public class AuthorDraftMenuActivity_ViewBinding<T extends AuthorDraftMenuActivity> implements Unbinder {
  protected T target;

  private View tvSelectActionView;

  private View tvDelView;

  @UiThread
  public AuthorDraftMenuActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Only the loading placeholder is bound as a plain View; the rest are checked against their
    // expected types.
    target.mLoadingView = Utils.findRequiredView(source, R.id.v_loading, "field 'mLoadingView'");
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRvMenu = Utils.findRequiredViewAsType(source, R.id.rv_Menu, "field 'mRvMenu'", RecyclerView.class);
    target.mLayoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_Bottom, "field 'mLayoutBottom'", LinearLayout.class);
    View view;
    // The select-action label is both a field and a click source, so it is found once, cast for
    // the field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_SelectAction, "field 'mTvSelectAction' and method 'onClick'");
    target.mTvSelectAction = Utils.castView(view, R.id.tv_SelectAction, "field 'mTvSelectAction'", TextView.class);
    tvSelectActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_Del, "field 'mTvDel' and method 'onClick'");
    target.mTvDel = Utils.castView(view, R.id.tv_Del, "field 'mTvDel'", TextView.class);
    tvDelView = view;
    // Both labels forward to the same onClick, so the activity must tell them apart by view id.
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
    // Calling unbind twice throws because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLoadingView = null;
    target.mSwipeRefreshLayout = null;
    target.mRvMenu = null;
    target.mLayoutBottom = null;
    target.mTvSelectAction = null;
    target.mTvDel = null;

    tvSelectActionView.setOnClickListener(null);
    tvSelectActionView = null;
    tvDelView.setOnClickListener(null);
    tvDelView = null;

    this.target = null;
  }
}
