/*
 * Binds MyPropActivity's list, refresh layout and loading view by id, and clears them again on
 * unbind. It sets no click listeners. unbind throws if it runs a second time, because target is
 * nulled at the end.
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

public class MyPropActivity_ViewBinding<T extends MyPropActivity> implements Unbinder {
    protected T target;


    @UiThread
    public MyPropActivity_ViewBinding(T target, View view) {
        this.target = target;

        target.rvContent = Utils.findRequiredViewAsType(view, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
        target.swlRefresh = Utils.findRequiredViewAsType(view, R.id.swl_Refresh, "field 'swlRefresh'", SwipeRefreshLayout.class);
        // Found as a plain View with no type check, which matches the field's declared type.
        target.v_loading = Utils.findRequiredView(view, R.id.v_loading, "field 'v_loading'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rvContent = null;
        target.swlRefresh = null;
        target.v_loading = null;

        this.target = null;
    }
}
