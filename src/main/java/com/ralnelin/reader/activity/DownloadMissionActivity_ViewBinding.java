/*
 * Binds DownloadMissionActivity's annotated view fields to views found under the given source
 * view. Clicks on the error panel are routed to the activity's onClick through a debouncing
 * listener. unbind undoes each step and may run only once.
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

public class DownloadMissionActivity_ViewBinding<T extends DownloadMissionActivity> implements Unbinder {
  protected T target;

  private View errorView;

  @UiThread
  public DownloadMissionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails when the id is absent or has the wrong type, and the field name
    // in the message identifies which one.
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    target.swlRefresh = Utils.findRequiredViewAsType(source, R.id.swl_Refresh, "field 'swlRefresh'", SwipeRefreshLayout.class);
    target.tvErrorMsg = Utils.findRequiredViewAsType(source, R.id.tv_ErrorMsg, "field 'tvErrorMsg'", TextView.class);
    // The error panel is kept in errorView so that unbind can detach its click listener from the
    // same view.
    view = Utils.findRequiredView(source, R.id.rl_Error, "field 'rlError' and method 'onClick'");
    target.rlError = Utils.castView(view, R.id.rl_Error, "field 'rlError'", RelativeLayout.class);
    errorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llRoot = null;
    target.rvContent = null;
    target.swlRefresh = null;
    target.tvErrorMsg = null;
    target.rlError = null;

    errorView.setOnClickListener(null);
    errorView = null;

    this.target = null;
  }
}
