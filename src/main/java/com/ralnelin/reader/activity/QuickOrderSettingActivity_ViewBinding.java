/*
 * Binds QuickOrderSettingActivity's list view from the root view and clears it on unbind. A
 * missing view throws at bind time, and a second unbind throws IllegalStateException.
 */
package com.ralnelin.reader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnelin.reader.R;

public class QuickOrderSettingActivity_ViewBinding<T extends QuickOrderSettingActivity> implements Unbinder {
    protected T target;

    @UiThread
    public QuickOrderSettingActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.lv_QuickOrder = Utils.findRequiredViewAsType(source, R.id.lv_QuickOrder, "field 'lv_QuickOrder'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.lv_QuickOrder = null;

        this.target = null;
    }
}
