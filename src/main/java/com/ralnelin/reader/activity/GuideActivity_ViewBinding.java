/*
 * Wires GuideActivity's boy image, girl image and login panel. Each one is looked up by id, stored
 * in the activity's field and given a click listener that forwards to onMenuClick. The views are
 * also kept here so unbind can remove those listeners and clear the fields; a second unbind
 * throws.
 */
package com.ralnelin.reader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnelin.reader.R;

public class GuideActivity_ViewBinding<T extends GuideActivity> implements Unbinder {
  protected T target;

  private View boyView;
  private View girlView;
  private View loginPanelView;

  @UiThread
  public GuideActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_Boy, "field 'iv_Boy' and method 'onMenuClick'");
    target.iv_Boy = Utils.castView(view, R.id.iv_Boy, "field 'iv_Boy'", ImageView.class);
    boyView = view;
    // DebouncingOnClickListener is ButterKnife's wrapper that drops repeat clicks arriving before
    // the first one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMenuClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_Girl, "field 'iv_Girl' and method 'onMenuClick'");
    target.iv_Girl = Utils.castView(view, R.id.iv_Girl, "field 'iv_Girl'", ImageView.class);
    girlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMenuClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.loginPanel, "field 'loginPanel' and method 'onMenuClick'");
    target.loginPanel = Utils.castView(view, R.id.loginPanel, "field 'loginPanel'", LinearLayout.class);
    loginPanelView = view;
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

    target.iv_Boy = null;
    target.iv_Girl = null;
    target.loginPanel = null;

    // Each listener captures target, so removing it stops the views from keeping the activity
    // reachable.
    boyView.setOnClickListener(null);
    boyView = null;
    girlView.setOnClickListener(null);
    girlView = null;
    loginPanelView.setOnClickListener(null);
    loginPanelView = null;

    this.target = null;
  }
}
