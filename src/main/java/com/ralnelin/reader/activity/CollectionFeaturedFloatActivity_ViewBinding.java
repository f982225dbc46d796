/*
 * Binds the views of a CollectionFeaturedFloatActivity. The constructor looks up the required
 * ViewPager and routes clicks on the background, the panel and the dislike button to the target's
 * onClick through debouncing listeners. unbind reverses every step and throws if the bindings
 * were already cleared.
 */
package com.ralnelin.reader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnelin.reader.R;

public class CollectionFeaturedFloatActivity_ViewBinding<T extends CollectionFeaturedFloatActivity> implements Unbinder {
    protected T target;
    /**
     * Kept only so that unbind can detach the click listeners attached in the constructor.
     */
    private View backgroundView;
    private View panelView;
    private View dislikeView;

    @UiThread
    public CollectionFeaturedFloatActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.vp_Content = Utils.findRequiredViewAsType(source, R.id.vp_Content, "field 'vp_Content'", ViewPager.class);
        // All three views forward to the same target.onClick, so the activity must tell them apart
        // by the view it receives.
        backgroundView = Utils.findRequiredView(source, R.id.ll_Background, "method 'onClick'");
        backgroundView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                target.onClick(v);
            }
        });
        panelView = Utils.findRequiredView(source, R.id.fl_Panel, "method 'onClick'");
        panelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                target.onClick(v);
            }
        });
        dislikeView = Utils.findRequiredView(source, R.id.btn_Dislike, "method 'onClick'");
        dislikeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call fails here, because target is set to null at the end of the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.vp_Content = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // back into the activity once it is unbound.
        backgroundView.setOnClickListener(null);
        backgroundView = null;
        panelView.setOnClickListener(null);
        panelView = null;
        dislikeView.setOnClickListener(null);
        dislikeView = null;

        this.target = null;
    }
}
