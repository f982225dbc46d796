/*
 * Binds a collection grid cell's views into a ViewHolder: the constructor looks up each view by id
 * in the cell and stores it in the matching holder field, and unbind clears those fields along
 * with the held target. Utils.findRequiredViewAsType throws when a view is missing or has the
 * wrong type, naming the field in its message.
 */
package com.ralnelin.reader.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnelin.reader.R;

public class BookCollectionGridAdapter$ViewHolder_ViewBinding<T extends BookCollectionGridAdapter.ViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public BookCollectionGridAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.ll_BookCollection = Utils.findRequiredViewAsType(source, R.id.ll_book_collection, "field 'll_BookCollection'", LinearLayout.class);
        target.bookIv = Utils.findRequiredViewAsType(source, R.id.iv_book_collection, "field 'bookIv'", ImageView.class);
        target.iv_BookCollectionState = Utils.findRequiredViewAsType(source, R.id.iv_BookCollectionState, "field 'iv_BookCollectionState'", ImageView.class);
        target.bookNameTv = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'bookNameTv'", TextView.class);
        target.cover_layer_root = Utils.findRequiredViewAsType(source, R.id.cover_layer_root, "field 'cover_layer_root'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails here with IllegalStateException instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ll_BookCollection = null;
        target.bookIv = null;
        target.iv_BookCollectionState = null;
        target.bookNameTv = null;
        target.cover_layer_root = null;

        // Clearing target marks this binding as used up, which the check above relies on.
        this.target = null;
    }
}
