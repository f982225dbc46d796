/*
 * Binds the single face image of a CommentFaceGridAdapter.ViewHolder to the view with id iv_Face.
 * unbind clears it and then the target, so a further unbind throws IllegalStateException.
 */
package com.ralnelin.reader.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnelin.reader.R;

public class CommentFaceGridAdapter$ViewHolder_ViewBinding<T extends CommentFaceGridAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CommentFaceGridAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.iv_Face = Utils.findRequiredViewAsType(source, R.id.iv_Face, "field 'iv_Face'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_Face = null;

    this.target = null;
  }
}
