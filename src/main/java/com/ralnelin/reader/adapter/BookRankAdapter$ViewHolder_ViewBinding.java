/*
 * Connects the five views of one book rank row to the fields of a BookRankAdapter.ViewHolder, and
 * later clears them again. The constructor looks up each view by its id in the given root view and
 * stores it straight into the holder. unbind nulls the same fields and then drops the holder
 * reference, so a second unbind throws.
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

public class BookRankAdapter$ViewHolder_ViewBinding<T extends BookRankAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public BookRankAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the class asked for, and the
    // quoted text names the field in that error, so the row layout must hold all five ids.
    target.iv_BookImage = Utils.findRequiredViewAsType(source, R.id.iv_BookImage, "field 'iv_BookImage'", ImageView.class);
    target.tv_BookName = Utils.findRequiredViewAsType(source, R.id.tv_BookName, "field 'tv_BookName'", TextView.class);
    target.tv_BookAuthor = Utils.findRequiredViewAsType(source, R.id.tv_BookAuthor, "field 'tv_BookAuthor'", TextView.class);
    target.tv_BookIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_BookIntroduce, "field 'tv_BookIntroduce'", TextView.class);
    target.tv_Count = Utils.findRequiredViewAsType(source, R.id.tv_Count, "field 'tv_Count'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_BookImage = null;
    target.tv_BookName = null;
    target.tv_BookAuthor = null;
    target.tv_BookIntroduce = null;
    target.tv_Count = null;

    // Clearing target last is what makes the null check above reject any later call.
    this.target = null;
  }
}
