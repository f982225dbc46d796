/*
 * Connects a FinishReadingGridViewAdapter.ViewHolder to the views of one grid cell: the
 * constructor finds the cover image and title text by id and stores them in the holder, and unbind
 * clears them again. Unbind is valid once per binding.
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

public class FinishReadingGridViewAdapter$ViewHolder_ViewBinding<T extends FinishReadingGridViewAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public FinishReadingGridViewAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at once if the id is missing from the cell layout or is not an
    // ImageView.
    target.iv_BookImage = Utils.findRequiredViewAsType(source, R.id.iv_BookImage, "field 'iv_BookImage'", ImageView.class);
    target.tv_BookName = Utils.findRequiredViewAsType(source, R.id.tv_BookName, "field 'tv_BookName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_BookImage = null;
    target.tv_BookName = null;

    this.target = null;
  }
}
