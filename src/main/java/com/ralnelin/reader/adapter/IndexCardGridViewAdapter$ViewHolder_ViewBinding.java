/*
 * Connects an IndexCardGridViewAdapter.ViewHolder to one index card: the constructor looks up the
 * cover, free-tip, title and author views by id and writes them into the holder. unbind sets those
 * fields and its own target back to null, so it is valid only once after each construction.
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

public class IndexCardGridViewAdapter$ViewHolder_ViewBinding<T extends IndexCardGridViewAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public IndexCardGridViewAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.iv_BookImage = Utils.findRequiredViewAsType(source, R.id.iv_BookImage, "field 'iv_BookImage'", ImageView.class);
    target.iv_FreeTip = Utils.findRequiredViewAsType(source, R.id.iv_FreeTip, "field 'iv_FreeTip'", ImageView.class);
    target.tv_BookName = Utils.findRequiredViewAsType(source, R.id.tv_BookName, "field 'tv_BookName'", TextView.class);
    target.tv_BookAuthor = Utils.findRequiredViewAsType(source, R.id.tv_BookAuthor, "field 'tv_BookAuthor'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, rather than silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_BookImage = null;
    target.iv_FreeTip = null;
    target.tv_BookName = null;
    target.tv_BookAuthor = null;

    this.target = null;
  }
}
