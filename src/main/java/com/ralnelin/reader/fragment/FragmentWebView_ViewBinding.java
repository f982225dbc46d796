/*
 * Looks up three views in a FragmentWebView's layout by id and assigns them to its fields, then
 * nulls those fields again on unbind.
 */
package com.ralnelin.reader.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnelin.reader.R;
import com.ralnelin.reader.widget.TransitionProgress;
import com.ralnelin.reader.widget.X5ObserveWebView;

public class FragmentWebView_ViewBinding<T extends FragmentWebView> implements Unbinder {
  protected T target;

  @UiThread
  public FragmentWebView_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // requested class, so a layout change fails here and not later.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", X5ObserveWebView.class);
    target.webViewProgress = Utils.findRequiredViewAsType(source, R.id.tp_webView_progress, "field 'webViewProgress'", TransitionProgress.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swipeRefreshLayout = null;
    target.webView = null;
    target.webViewProgress = null;

    // Dropping target is what makes the check above fail on repeated calls.
    this.target = null;
  }
}
