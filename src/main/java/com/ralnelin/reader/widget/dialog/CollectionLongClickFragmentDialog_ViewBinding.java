/*
 * Looks up the cover image, title and introduction views by id into the dialog's fields, and nulls
 * them on unbind.
 */
package com.ralnelin.reader.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnelin.reader.R;

public class CollectionLongClickFragmentDialog_ViewBinding<T extends CollectionLongClickFragmentDialog> implements Unbinder {
  protected T target;

  @UiThread
  public CollectionLongClickFragmentDialog_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the layout or the view has a different type.
    target.iv_BookImage = Utils.findRequiredViewAsType(source, R.id.iv_BookImage, "field 'iv_BookImage'", ImageView.class);
    target.tv_BookName = Utils.findRequiredViewAsType(source, R.id.tv_BookName, "field 'tv_BookName'", TextView.class);
    target.tv_BookIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_BookIntroduce, "field 'tv_BookIntroduce'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_BookImage = null;
    target.tv_BookName = null;
    target.tv_BookIntroduce = null;

    this.target = null;
  }
}
