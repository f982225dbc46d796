/*
 * Binds RechargeRecordActivity's recycler view, loading view and refresh layout by id into its
 * fields, and throws if any id is missing; unbind sets them back to null and can be called only
 * once.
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

/**
 * <p>Description: 充值记录Activity ViewBinding </p>
 **/
public class RechargeRecordActivity_ViewBinding<T extends RechargeRecordActivity> implements Unbinder {
    /**
     * The activity whose fields get filled; null after unbind.
     */
    protected T target;


    @UiThread
    public RechargeRecordActivity_ViewBinding(final T target, View source) {
        this.target = target;
        target.rv_Consume = Utils.findRequiredViewAsType(source, R.id.rv_Consume, "field 'rv_Consume'", RecyclerView.class);
        target.loadingV = Utils.findRequiredView(source, R.id.v_loading, "field 'loadingV'");
        target.swlRefresh = Utils.findRequiredViewAsType(source, R.id.swl_Refresh, "field 'swlRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The target is cleared at the end of unbind, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rv_Consume = null;
        target.loadingV = null;
        target.swlRefresh = null;

        this.target = null;
    }
}
