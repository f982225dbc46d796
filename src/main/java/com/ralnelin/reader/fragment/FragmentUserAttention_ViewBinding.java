/*
 * Attaches FragmentUserAttention's list and refresh views by id. The constructor looks up each
 * required view, checks its type and assigns it to the target's field, and unbind sets those
 * fields back to null.
 */
package com.ralnelin.reader.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnelin.reader.R;

public class FragmentUserAttention_ViewBinding<T extends FragmentUserAttention> implements Unbinder {
    protected T target;

    @UiThread
    public FragmentUserAttention_ViewBinding(T target, View source) {
        this.target = target;

        target.rv_attention = Utils.findRequiredViewAsType(source, R.id.rv_attention, "field 'rv_attention'", RecyclerView.class);
        target.swl_Refresh = Utils.findRequiredViewAsType(source, R.id.swl_Refresh, "field 'swl_Refresh'", SwipeRefreshLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since target is cleared at the end of the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.rv_attention = null;
        target.swl_Refresh = null;

        this.target = null;
    }
}
