/*
 * Connects BookRankListActivity's view fields to the views inside a given root view, and sends
 * clicks on the error panel to the activity's onClick. The constructor fills the fields and
 * attaches the listener. unbind reverses both steps and drops the target, so each instance can be
 * unbound only once.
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

public class BookRankListActivity_ViewBinding<T extends BookRankListActivity> implements Unbinder {
    protected T target;

    private View rlErrorView;

    @UiThread
    public BookRankListActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Every lookup is required, so a layout that lacks any of these ids fails here with a
        // message naming the field.
        target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
        target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
        target.swlRefresh = Utils.findRequiredViewAsType(source, R.id.swl_Refresh, "field 'swlRefresh'", SwipeRefreshLayout.class);
        target.tvErrorMsg = Utils.findRequiredViewAsType(source, R.id.tv_ErrorMsg, "field 'tvErrorMsg'", TextView.class);
        View view;
        // The error view is looked up once and kept in rlErrorView, because unbind needs that same
        // view to detach its listener after the activity's field has been cleared.
        view = Utils.findRequiredView(source, R.id.rl_Error, "field 'rlError' and method 'onClick'");
        target.rlError = Utils.castView(view, R.id.rl_Error, "field 'rlError'", RelativeLayout.class);
        rlErrorView = view;
        // ButterKnife's debouncing listener drops clicks that arrive too close together, so one
        // double tap does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        target.loadingV = Utils.findRequiredView(source, R.id.v_loading, "field 'loadingV'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.llRoot = null;
        target.rvContent = null;
        target.swlRefresh = null;
        target.tvErrorMsg = null;
        target.rlError = null;
        target.loadingV = null;

        // Detaching the listener stops clicks from reaching an activity whose view fields are now
        // null.
        rlErrorView.setOnClickListener(null);
        rlErrorView = null;

        this.target = null;
    }
}
