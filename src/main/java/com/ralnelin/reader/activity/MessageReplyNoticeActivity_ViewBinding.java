/*
 * Binds the list, loading view and refresh layout of the comment-reply notice screen into its
 * activity's fields, throwing an exception if the layout lacks any of them. unbind sets those
 * fields and target to null, and a second call throws because target is already cleared.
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

public class MessageReplyNoticeActivity_ViewBinding<T extends MessageReplyNoticeActivity> implements Unbinder {
    protected T target;

    @UiThread
    public MessageReplyNoticeActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.rvSystemMessage = Utils.findRequiredViewAsType(source, R.id.rvSystemMessage, "field 'rvSystemMessage'", RecyclerView.class);
        // Taken as a plain View, so no type cast is checked.
        target.loadingV = Utils.findRequiredView(source, R.id.v_loading, "field 'loadingV'");
        target.swl_Refresh = Utils.findRequiredViewAsType(source, R.id.swl_Refresh, "field 'swl_Refresh'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.rvSystemMessage = null;
        target.loadingV = null;
        target.swl_Refresh = null;

        this.target = null;
    }
}
