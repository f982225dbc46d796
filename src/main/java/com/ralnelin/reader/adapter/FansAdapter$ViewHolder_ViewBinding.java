/*
 * Wires the avatar, name and level-badge views of a fans row into FansAdapter.ViewHolder by id,
 * and clears them on unbind. Each lookup throws if its id is missing or the view is of the wrong
 * class. unbind nulls the fields and then the target, and throws IllegalStateException when called
 * again.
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

public class FansAdapter$ViewHolder_ViewBinding<T extends FansAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public FansAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivUserFace = Utils.findRequiredViewAsType(source, R.id.iv_UserFace, "field 'ivUserFace'", ImageView.class);
    target.tvFanName = Utils.findRequiredViewAsType(source, R.id.tv_fan_name, "field 'tvFanName'", TextView.class);
    target.ivFansLv = Utils.findRequiredViewAsType(source, R.id.iv_fansLv, "field 'ivFansLv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivUserFace = null;
    target.tvFanName = null;
    target.ivFansLv = null;

    this.target = null;
  }
}
