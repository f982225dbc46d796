/*
 * Fills the tips dialog's five view fields and wires the two hint containers' clicks to
 * onClickCollectionBookTips and onClickEggTips. The clicked views are kept in bookTipsView and
 * eggTipsView, so unbind can remove their listeners as well as clear the fields.
 */
package com.ralnelin.reader.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnelin.reader.R;

public class CollectionTipsDialog_ViewBinding<T extends CollectionTipsDialog> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can detach its click listener; eggTipsView serves the same purpose.
   */
  private View bookTipsView;

  private View eggTipsView;

  @UiThread
  public CollectionTipsDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.llCollectionBookTips = Utils.findRequiredViewAsType(source, R.id.ll_collection_book_tips, "field 'llCollectionBookTips'", LinearLayout.class);
    target.tvCollectionEggTips = Utils.findRequiredViewAsType(source, R.id.tv_collection_egg_tips, "field 'tvCollectionEggTips'", TextView.class);
    target.tvCollectionHistoryTips = Utils.findRequiredViewAsType(source, R.id.tv_collection_history_tips, "field 'tvCollectionHistoryTips'", TextView.class);
    // The book hint container is both a field and the click source, so it is found as a plain View
    // and then cast.
    view = Utils.findRequiredView(source, R.id.rl_collection_book_tips, "field 'rlCollectionBookTips' and method 'onClickCollectionBookTips'");
    target.rlCollectionBookTips = Utils.castView(view, R.id.rl_collection_book_tips, "field 'rlCollectionBookTips'", RelativeLayout.class);
    bookTipsView = view;
    // DebouncingOnClickListener ignores further clicks until a posted re-enable runs, so a rapid
    // double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCollectionBookTips();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_collection_egg_tips, "field 'rlCollectionEggTips' and method 'onClickEggTips'");
    target.rlCollectionEggTips = Utils.castView(view, R.id.rl_collection_egg_tips, "field 'rlCollectionEggTips'", RelativeLayout.class);
    eggTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEggTips();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, since target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llCollectionBookTips = null;
    target.tvCollectionEggTips = null;
    target.tvCollectionHistoryTips = null;
    target.rlCollectionBookTips = null;
    target.rlCollectionEggTips = null;

    // Removing the listeners drops the anonymous classes that hold the dialog as their captured
    // target.
    bookTipsView.setOnClickListener(null);
    bookTipsView = null;
    eggTipsView.setOnClickListener(null);
    eggTipsView = null;

    this.target = null;
  }
}
