/*
 * Binds the message menu screen. It finds three tip icons and one tip text in the given root view
 * and stores them on the activity. It also sends clicks on three row layouts to the activity's
 * onMenuClick. The constructor runs on the UI thread once the layout is set, and unbind undoes it.
 * unbind may run only once: a second call finds target null and throws.
 */
package com.ralnelin.reader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnelin.reader.R;

public class MessageManagerActivity_ViewBinding<T extends MessageManagerActivity> implements Unbinder {
    protected T target;

    /**
     * Kept here because the clickable row is not a field on the activity, so unbind has no other
     * way to reach it to remove its listener.
     */
    private View viewMessageReply;

    private View viewMessageNotice;

    private View viewMessageSystem;

    @UiThread
    public MessageManagerActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.iv_MessageReplyTip = Utils.findRequiredViewAsType(source, R.id.iv_MessageReplyTip, "field 'iv_MessageReplyTip'", ImageView.class);
        target.iv_MessageNoticeTip = Utils.findRequiredViewAsType(source, R.id.iv_MessageNoticeTip, "field 'iv_MessageNoticeTip'", ImageView.class);
        target.iv_MessageSystemTip = Utils.findRequiredViewAsType(source, R.id.iv_MessageSystemTip, "field 'iv_MessageSystemTip'", ImageView.class);
        target.tvMessageTip = Utils.findRequiredViewAsType(source, R.id.tvMessageTip, "field 'tvMessageTip'", TextView.class);
        // findRequiredView throws if the id is not in the layout, and the description string names
        // the handler method in that error.
        view = Utils.findRequiredView(source, R.id.rlMessageReply, "method 'onMenuClick'");
        viewMessageReply = view;
        // The debouncing listener filters out rapid repeat taps and passes the tapped view to
        // onMenuClick, which tells the three rows apart by their ids.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenuClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlMessageNotice, "method 'onMenuClick'");
        viewMessageNotice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenuClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlMessageSystem, "method 'onMenuClick'");
        viewMessageSystem = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenuClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.iv_MessageReplyTip = null;
        target.iv_MessageNoticeTip = null;
        target.iv_MessageSystemTip = null;
        target.tvMessageTip = null;

        // Clearing the listeners drops the views' references to the anonymous classes that capture
        // target.
        viewMessageReply.setOnClickListener(null);
        viewMessageReply = null;
        viewMessageNotice.setOnClickListener(null);
        viewMessageNotice = null;
        viewMessageSystem.setOnClickListener(null);
        viewMessageSystem = null;

        this.target = null;
    }
}
