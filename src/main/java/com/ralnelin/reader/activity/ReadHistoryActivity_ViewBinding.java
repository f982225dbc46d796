/*
 * Wires ReadHistoryActivity's views once its layout is set: the constructor looks up the history
 * list, the error container and the error text by id in the source view, stores them in the
 * activity's fields, and sends list item clicks to onListItemClick. unbind undoes this once,
 * clearing the fields and the click listener.
 */
package com.ralnelin.reader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnelin.reader.R;

public class ReadHistoryActivity_ViewBinding<T extends ReadHistoryActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can still remove the item click listener after target.lv_History has been set
     * to null.
     */
    private View lvHistoryView;

    @UiThread
    public ReadHistoryActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing, and this description names the field and
        // method in the error.
        view = Utils.findRequiredView(source, R.id.lv_History, "field 'lv_History' and method 'onListItemClick'");
        target.lv_History = Utils.castView(view, R.id.lv_History, "field 'lv_History'", ListView.class);
        lvHistoryView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                target.onListItemClick(parent, itemView, position, id);
            }
        });
        target.rl_Error = Utils.findRequiredViewAsType(source, R.id.rl_Error, "field 'rl_Error'", RelativeLayout.class);
        target.tv_ErrorMsg = Utils.findRequiredViewAsType(source, R.id.tv_ErrorMsg, "field 'tv_ErrorMsg'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails here, because the end of the first one clears the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.lv_History = null;
        target.rl_Error = null;
        target.tv_ErrorMsg = null;

        ((AdapterView<?>) lvHistoryView).setOnItemClickListener(null);
        lvHistoryView = null;

        this.target = null;
    }
}
