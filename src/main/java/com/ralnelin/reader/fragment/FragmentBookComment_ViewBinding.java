/*
 * Fills FragmentBookComment's refresh layout, list and floating menu fields from its layout, and
 * sends clicks on both comment entries to onMenuClick, which tells them apart by view id. unbind
 * undoes all of it and may run only once.
 */
package com.ralnelin.reader.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.clans.fab.FloatingActionMenu;
import com.ralnelin.reader.R;

/**
 * Binds the views of the comment fragment and its two comment entries to onMenuClick. Every id is
 * required, so binding throws if one is missing or has the wrong type.
 */
public class FragmentBookComment_ViewBinding<T extends FragmentBookComment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listeners; the fragment has no fields for these two
   * views.
   */
  private View shortCommentView;

  private View longCommentView;

  @UiThread
  public FragmentBookComment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.swlRefresh = Utils.findRequiredViewAsType(source, R.id.swl_Refresh, "field 'swlRefresh'", SwipeRefreshLayout.class);
    target.rvComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'rvComment'", RecyclerView.class);
    target.menuComment = Utils.findRequiredViewAsType(source, R.id.menu_comment, "field 'menuComment'", FloatingActionMenu.class);
    view = Utils.findRequiredView(source, R.id.short_comment, "method 'onMenuClick'");
    shortCommentView = view;
    // The debounced listener turns a rapid double tap into one call, so only one writer screen
    // opens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMenuClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.long_comment, "method 'onMenuClick'");
    longCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMenuClick(clicked);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Fails on a second call, since target is cleared at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swlRefresh = null;
    target.rvComment = null;
    target.menuComment = null;

    // The anonymous listeners capture the target, so detaching them stops the views from calling
    // the fragment after unbind.
    shortCommentView.setOnClickListener(null);
    shortCommentView = null;
    longCommentView.setOnClickListener(null);
    longCommentView = null;

    this.target = null;
  }
}
