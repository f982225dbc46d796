/*
 * Connects a RewardGiftAdapter.ViewHolder to one gift cell: the constructor finds the gift image,
 * its cover image and the name text by id and stores them in the holder. unbind clears all three
 * fields and the target. RewardGiftAdapter toggles the cover's and the name's selected state
 * through these fields.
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

public class RewardGiftAdapter$ViewHolder_ViewBinding<T extends RewardGiftAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public RewardGiftAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.iv_RewardGift = Utils.findRequiredViewAsType(source, R.id.iv_RewardGift, "field 'iv_RewardGift'", ImageView.class);
    target.iv_RewardGiftCover = Utils.findRequiredViewAsType(source, R.id.iv_RewardGiftCover, "field 'iv_RewardGiftCover'", ImageView.class);
    target.tv_RewardGiftName = Utils.findRequiredViewAsType(source, R.id.tv_RewardGiftName, "field 'tv_RewardGiftName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws when called again after the bindings were cleared, since target is then null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_RewardGift = null;
    target.iv_RewardGiftCover = null;
    target.tv_RewardGiftName = null;

    this.target = null;
  }
}
