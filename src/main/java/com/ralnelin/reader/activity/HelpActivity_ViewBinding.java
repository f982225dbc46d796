/*
 * Binds HelpActivity's list, refresh layout, root, message text and error layout by id, and makes
 * a tap on the error layout call onClick to reload. unbind clears the fields, removes that
 * listener and throws when called a second time.
 */
package com.ralnelin.reader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnelin.reader.R;

public class HelpActivity_ViewBinding<T extends HelpActivity> implements Unbinder {
  protected T target;

  private View errorView;

  @UiThread
  public HelpActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    target.swlRefresh = Utils.findRequiredViewAsType(source, R.id.swl_Refresh, "field 'swlRefresh'", SwipeRefreshLayout.class);
    target.tvErrorMsg = Utils.findRequiredViewAsType(source, R.id.tv_ErrorMsg, "field 'tvErrorMsg'", TextView.class);
    View view;
    // The error layout is first found as a plain View so it can get the click listener before the
    // cast. The error text names both the field and the method that need it.
    view = Utils.findRequiredView(source, R.id.rl_Error, "field 'rlError' and method 'onClick'");
    target.rlError = Utils.castView(view, R.id.rl_Error, "field 'rlError'", RelativeLayout.class);
    errorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llRoot = null;
    target.rvContent = null;
    target.swlRefresh = null;
    target.tvErrorMsg = null;
    target.rlError = null;

    // The listener captures target, so removing it stops the error layout from keeping the
    // activity reachable.
    errorView.setOnClickListener(null);
    errorView = null;

    this.target = null;
  }
}
