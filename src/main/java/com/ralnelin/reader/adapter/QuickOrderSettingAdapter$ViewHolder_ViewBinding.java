/*
 * Connects a QuickOrderSettingAdapter.ViewHolder to one row: the constructor finds the book name
 * text and the cross icon by id and writes them into the holder. unbind nulls both fields and the
 * target; a second call throws.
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

public class QuickOrderSettingAdapter$ViewHolder_ViewBinding<T extends QuickOrderSettingAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public QuickOrderSettingAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_BookName = Utils.findRequiredViewAsType(source, R.id.tv_BookName, "field 'tv_BookName'", TextView.class);
    target.iv_Cross = Utils.findRequiredViewAsType(source, R.id.iv_Cross, "field 'iv_Cross'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_BookName = null;
    target.iv_Cross = null;

    this.target = null;
  }
}
