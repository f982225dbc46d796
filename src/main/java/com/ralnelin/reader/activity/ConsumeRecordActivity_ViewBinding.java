/*
 * Looks up the three views ConsumeRecordActivity needs, namely its list, loading indicator and
 * refresh layout, stores them in its fields, and nulls them again in unbind. Each lookup requires
 * the view to exist with the given type and otherwise throws an error naming the field.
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

public class ConsumeRecordActivity_ViewBinding<T extends ConsumeRecordActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ConsumeRecordActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.rv_Consume = Utils.findRequiredViewAsType(source, R.id.rv_Consume, "field 'rv_Consume'", RecyclerView.class);
    target.loadingV = Utils.findRequiredView(source, R.id.v_loading, "field 'loadingV'");
    target.swlRefresh = Utils.findRequiredViewAsType(source, R.id.swl_Refresh, "field 'swlRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so it can only succeed once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rv_Consume = null;
    target.loadingV = null;
    target.swlRefresh = null;

    this.target = null;
  }
}
