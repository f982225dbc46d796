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

/**
 * Binds the four tip views of SearchTipsDialog and attaches a debounced click listener to
 * rl_collection_book_tips that calls onClick. Each lookup is required and type-checked, so a
 * missing or mistyped view fails during construction. unbind nulls the fields, removes the
 * listener from the saved view and clears target, so a second unbind throws.
 */
public class SearchTipsDialog_ViewBinding<T extends SearchTipsDialog> implements Unbinder {
  protected T target;

  /**
   * Held apart from the target field so that unbind can still detach the listener after that field
   * is nulled.
   */
  private View viewRlCollectionBookTips;

  @UiThread
  public SearchTipsDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.rlCollectionEggTips = Utils.findRequiredViewAsType(source, R.id.rl_collection_egg_tips, "field 'rlCollectionEggTips'", RelativeLayout.class);
    // One lookup fills the field and receives the listener; the description string names both uses
    // for the error message.
    view = Utils.findRequiredView(source, R.id.rl_collection_book_tips, "field 'rlCollectionBookTips' and method 'onClick'");
    target.rlCollectionBookTips = Utils.castView(view, R.id.rl_collection_book_tips, "field 'rlCollectionBookTips'", RelativeLayout.class);
    viewRlCollectionBookTips = view;
    // The debouncing listener drops rapid repeated clicks, so a double tap does not call onClick
    // twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.llCollectionBookTips = Utils.findRequiredViewAsType(source, R.id.ll_collection_book_tips, "field 'llCollectionBookTips'", LinearLayout.class);
    target.tvCollectionHistoryTips = Utils.findRequiredViewAsType(source, R.id.tv_collection_history_tips, "field 'tvCollectionHistoryTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlCollectionEggTips = null;
    target.rlCollectionBookTips = null;
    target.llCollectionBookTips = null;
    target.tvCollectionHistoryTips = null;

    // Uses the saved reference, because target's field was already nulled above.
    viewRlCollectionBookTips.setOnClickListener(null);
    viewRlCollectionBookTips = null;

    this.target = null;
  }
}
