/*
 * Wires PropStoreActivity's view fields to views found in the given root and routes clicks on the
 * my-props and help views to the activity's onClick. The constructor fills every field and keeps
 * the two clickable views so unbind can detach their listeners. unbind clears the fields,
 * listeners and target, and may be called only once.
 */
package com.ralnelin.reader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnelin.reader.R;

public class PropStoreActivity_ViewBinding<T extends PropStoreActivity> implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; a null value marks the binding as already
     * released.
     */
    protected T target;

    private View checkMyPropView;

    private View integralHelpView;

    @UiThread
    public PropStoreActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // The required lookups throw when the layout lacks the id, so a missing view fails at bind
        // time rather than later as a null field.
        target.tv_Integral = Utils.findRequiredViewAsType(source, R.id.tv_Integral, "field 'tv_Integral'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_CheckMyProp, "field 'tv_CheckMyProp' and method 'onClick'");
        target.tv_CheckMyProp = Utils.castView(view, R.id.tv_CheckMyProp, "field 'tv_CheckMyProp'", TextView.class);
        checkMyPropView = view;
        // DebouncingOnClickListener drops a click that follows too quickly after another, then
        // forwards to target.onClick, which switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.pb_Progress = Utils.findRequiredViewAsType(source, R.id.pb_Progress, "field 'pb_Progress'", ProgressBar.class);
        target.tv_Level = Utils.findRequiredViewAsType(source, R.id.tv_Level, "field 'tv_Level'", TextView.class);
        target.tv_LevelIntegral = Utils.findRequiredViewAsType(source, R.id.tv_LevelIntegral, "field 'tv_LevelIntegral'", TextView.class);
        target.rv_IntegralMission = Utils.findRequiredViewAsType(source, R.id.rv_IntegralMission, "field 'rv_IntegralMission'", RecyclerView.class);
        target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
        // The help view has no field in the activity; it is kept here only for its click listener.
        view = Utils.findRequiredView(source, R.id.tv_IntegralHelp, "method 'onClick'");
        integralHelpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call fails with an exception instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tv_Integral = null;
        target.tv_CheckMyProp = null;
        target.pb_Progress = null;
        target.tv_Level = null;
        target.tv_LevelIntegral = null;
        target.rv_IntegralMission = null;
        target.rvContent = null;

        // Listeners are removed so the views no longer reach the activity through the anonymous
        // listener classes.
        checkMyPropView.setOnClickListener(null);
        checkMyPropView = null;
        integralHelpView.setOnClickListener(null);
        integralHelpView = null;

        this.target = null;
    }
}
