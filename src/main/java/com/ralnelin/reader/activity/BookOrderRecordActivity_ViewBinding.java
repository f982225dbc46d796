/*
 * Fills BookOrderRecordActivity's refresh layout, RecyclerView and loading view by id from the
 * source view. None of them gets a listener here, so unbind only nulls the fields and drops the
 * target, and a second call throws IllegalStateException.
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

public class BookOrderRecordActivity_ViewBinding<T extends BookOrderRecordActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BookOrderRecordActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required, so a layout missing any of these ids fails during binding instead
    // of leaving a null field.
    target.swlRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swlRefresh'", SwipeRefreshLayout.class);
    target.rv_OrderRecord = Utils.findRequiredViewAsType(source, R.id.recyclerView_Content, "field 'rv_OrderRecord'", RecyclerView.class);
    target.loadingV = Utils.findRequiredView(source, R.id.v_loading, "field 'loadingV'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swlRefresh = null;
    target.rv_OrderRecord = null;
    target.loadingV = null;

    this.target = null;
  }
}
