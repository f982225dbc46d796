/*
 * Assigns the activity's recyclerView_Content from the content view and clears it on unbind. A
 * second unbind throws because target is already null.
 */
package com.ralnelin.reader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnelin.reader.R;

public class FinishReadingActivity_ViewBinding<T extends FinishReadingActivity> implements Unbinder
{
    protected T target;

    @UiThread
    public FinishReadingActivity_ViewBinding(T target, View source)
    {
        this.target = target;
        // Fails when the view is absent or is not a RecyclerView, rather than leaving the field
        // null.
        target.recyclerView_Content = Utils.findRequiredViewAsType(source, R.id.recyclerView_Content, "field 'recyclerView_Content'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind()
    {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.recyclerView_Content = null;
        this.target = null;
    }
}
