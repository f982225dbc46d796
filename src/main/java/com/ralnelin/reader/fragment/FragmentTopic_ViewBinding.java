/*
 * Wires a FragmentTopic to its inflated layout. The constructor finds each required view, stores
 * it in the fragment's fields and hooks the reply button and the publish row to the fragment's
 * click handler. unbind reverses this by nulling the fields and detaching both listeners, and it
 * may run only once per binding.
 */
package com.ralnelin.reader.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.clans.fab.FloatingActionButton;
import com.ralnelin.reader.R;

public class FragmentTopic_ViewBinding<T extends FragmentTopic> implements Unbinder {
    protected T target;

    /**
     * The two clickable views are kept here, apart from the target's fields, so unbind can still
     * remove their listeners after the fields are nulled.
     */
    private View fbReplyView;
    private View llPublishView;

    @UiThread
    public FragmentTopic_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws, naming the quoted field, when the id is absent or the view
        // has another type, so the layout must contain every id bound here.
        target.rvCommunity = Utils.findRequiredViewAsType(source, R.id.rv_community, "field 'rvCommunity'", RecyclerView.class);
        target.swl_Refresh = Utils.findRequiredViewAsType(source, R.id.swl_Refresh, "field 'swl_Refresh'", SwipeRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.fb_reply, "field 'fb_reply' and method 'onReplyClick'");
        target.fb_reply = Utils.castView(view, R.id.fb_reply, "field 'fb_reply'", FloatingActionButton.class);
        fbReplyView = view;
        // The debouncing listener passes a rapid repeat tap on to onReplyClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onReplyClick(clickedView);
            }
        });
        target.rl_InputPanel = Utils.findRequiredViewAsType(source, R.id.rl_InputPanel, "field 'rl_InputPanel'", RelativeLayout.class);
        target.vp_Panel = Utils.findRequiredViewAsType(source, R.id.vp_Panel, "field 'vp_Panel'", ViewPager.class);
        target.ed_PublishContent = Utils.findRequiredViewAsType(source, R.id.ed_PublishContent, "field 'ed_PublishContent'", EditText.class);
        // The publish row shares onReplyClick with the reply button, and the handler can tell the
        // two apart by the view it receives.
        view = Utils.findRequiredView(source, R.id.ll_Publish, "field 'll_Publish' and method 'onReplyClick'");
        target.ll_Publish = Utils.castView(view, R.id.ll_Publish, "field 'll_Publish'", LinearLayout.class);
        llPublishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onReplyClick(clickedView);
            }
        });
        // The four face views are gathered in this fixed order, so each index into bottomBtns
        // follows this order.
        target.bottomBtns = Utils.arrayOf(Utils.findRequiredView(source, R.id.tvDefaultFace, "field 'bottomBtns'"), Utils.findRequiredView(source, R.id.tvYoMonkeyFace, "field 'bottomBtns'"), Utils.findRequiredView(source, R.id.tvTuZkiFace, "field 'bottomBtns'"), Utils.findRequiredView(source, R.id.tvRunAwayFace, "field 'bottomBtns'"));
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target also serves as the bound flag, so a second unbind finds it null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rvCommunity = null;
        target.swl_Refresh = null;
        target.fb_reply = null;
        target.rl_InputPanel = null;
        target.vp_Panel = null;
        target.ed_PublishContent = null;
        target.ll_Publish = null;
        target.bottomBtns = null;

        // Detaching the listeners drops the anonymous classes' hold on target.
        fbReplyView.setOnClickListener(null);
        fbReplyView = null;
        llPublishView.setOnClickListener(null);
        llPublishView = null;

        this.target = null;
    }
}
