/*
 * Connects MenuCommentListActivity to its layout. Four required views are looked up and stored on
 * the activity, and both comment buttons get click listeners that call onMenuClick with the
 * clicked view, which tells them apart by id. unbind undoes both steps by clearing the fields and
 * removing the listeners, and it may run only once.
 */
package com.ralnelin.reader.activity;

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

public class MenuCommentListActivity_ViewBinding<T extends MenuCommentListActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the listener from this same view.
   */
  private View shortCommentView;

  private View longCommentView;

  @UiThread
  public MenuCommentListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView_Content = Utils.findRequiredViewAsType(source, R.id.recyclerView_Content, "field 'recyclerView_Content'", RecyclerView.class);
    // loadingV is stored as a plain View, so any view type with this id is accepted.
    target.loadingV = Utils.findRequiredView(source, R.id.v_loading, "field 'loadingV'");
    target.floatingActionMenu_Comment = Utils.findRequiredViewAsType(source, R.id.menu_comment, "field 'floatingActionMenu_Comment'", FloatingActionMenu.class);
    view = Utils.findRequiredView(source, R.id.short_comment, "method 'onMenuClick'");
    shortCommentView = view;
    // ButterKnife's debouncing listener drops a click that comes too soon after another, so a
    // double tap does not start two write screens.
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

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swipeRefreshLayout = null;
    target.recyclerView_Content = null;
    target.loadingV = null;
    target.floatingActionMenu_Comment = null;

    // Removing the listeners stops their inner classes from keeping the activity reachable through
    // the views.
    shortCommentView.setOnClickListener(null);
    shortCommentView = null;
    longCommentView.setOnClickListener(null);
    longCommentView = null;

    this.target = null;
  }
}
