/*
 * Binds the six views of a discount list row into the holder's fields by id, and unbind sets all
 * of them back to null. Each lookup goes through Utils.findRequiredViewAsType, which throws when
 * the id is absent from the row or the view has another type, naming the field in the message.
 */
package com.ralnelin.reader.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnelin.reader.R;

public class BookDiscountListAdapter$ViewHolder_ViewBinding<T extends BookDiscountListAdapter.ViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public BookDiscountListAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.iv_BookImage = Utils.findRequiredViewAsType(source, R.id.iv_BookImage, "field 'iv_BookImage'", ImageView.class);
        target.iv_DiscountType = Utils.findRequiredViewAsType(source, R.id.iv_DiscountType, "field 'iv_DiscountType'", ImageView.class);
        target.tv_BookName = Utils.findRequiredViewAsType(source, R.id.tv_BookName, "field 'tv_BookName'", TextView.class);
        target.tv_BookAuthor = Utils.findRequiredViewAsType(source, R.id.tv_BookAuthor, "field 'tv_BookAuthor'", TextView.class);
        target.tv_BookIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_BookIntroduce, "field 'tv_BookIntroduce'", TextView.class);
        target.tv_Count = Utils.findRequiredViewAsType(source, R.id.tv_Count, "field 'tv_Count'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws here, so a cleared binding cannot be cleared again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.iv_BookImage = null;
        target.iv_DiscountType = null;
        target.tv_BookName = null;
        target.tv_BookAuthor = null;
        target.tv_BookIntroduce = null;
        target.tv_Count = null;

        // Clearing target is what makes the check above fail on a repeated call.
        this.target = null;
    }
}
