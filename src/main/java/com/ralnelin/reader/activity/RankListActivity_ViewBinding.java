/*
 * Looks up RankListActivity's list and loading views in the given root and forwards list item taps
 * to onListItemClick with the original parent, view, position and id. The list view is also kept
 * here so unbind can remove its item listener before clearing the fields and the target. Unbinding
 * twice throws.
 */
package com.ralnelin.reader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnelin.reader.R;

public class RankListActivity_ViewBinding<T extends RankListActivity> implements Unbinder {
    protected T target;

    private View bookStoreView;

    @UiThread
    public RankListActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.lv_book_store, "field 'bookStoreLv' and method 'onListItemClick'");
        target.bookStoreLv = Utils.castView(view, R.id.lv_book_store, "field 'bookStoreLv'", ListView.class);
        bookStoreView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                target.onListItemClick(parent, itemView, position, id);
            }
        });
        // loadingV is bound as a plain View, so any view type with this id fits.
        target.loadingV = Utils.findRequiredView(source, R.id.v_loading, "field 'loadingV'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.bookStoreLv = null;
        target.loadingV = null;

        ((AdapterView<?>) bookStoreView).setOnItemClickListener(null);
        bookStoreView = null;

        this.target = null;
    }
}
