/*
 * Binding class in ButterKnife's form for FragmentChildRankView. The constructor looks up each
 * bound view in the source view and assigns it to the target's fields, and unbind sets those
 * fields back to null.
 */
package com.ralnelin.reader.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnelin.reader.R;

public class FragmentChildRankView_ViewBinding<T extends FragmentChildRankView> implements Unbinder {
  protected T target;

  @UiThread
  public FragmentChildRankView_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception that names the field if the id is not found or
    // the view has another type.
    target.iv_RankImg = Utils.findRequiredViewAsType(source, R.id.iv_RankImg, "field 'iv_RankImg'", ImageView.class);
    target.tv_Rank1 = Utils.findRequiredViewAsType(source, R.id.tv_Rank1, "field 'tv_Rank1'", TextView.class);
    target.tv_Rank2 = Utils.findRequiredViewAsType(source, R.id.tv_Rank2, "field 'tv_Rank2'", TextView.class);
    target.tv_Rank3 = Utils.findRequiredViewAsType(source, R.id.tv_Rank3, "field 'tv_Rank3'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_RankImg = null;
    target.tv_Rank1 = null;
    target.tv_Rank2 = null;
    target.tv_Rank3 = null;

    this.target = null;
  }
}
