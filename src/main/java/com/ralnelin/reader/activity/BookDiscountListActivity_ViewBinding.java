/*
 * Finds the list, the swipe-refresh layout and the loading view of a BookDiscountListActivity by
 * id in the source view and stores them in the target's fields. It also forwards every item click
 * on the list to the target's onListItemClick. unbind must run only once: it nulls those fields,
 * removes the click listener and drops the target, and a second call throws IllegalStateException.
 */
package com.ralnelin.reader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnelin.reader.R;

public class BookDiscountListActivity_ViewBinding<T extends BookDiscountListActivity> implements Unbinder {
  protected T target;

  /**
   * The list is held here as well as in target.bookStoreLv so that unbind can still reach it to
   * remove the listener after the target's field has been nulled.
   */
  private View bookStoreView;

  @UiThread
  public BookDiscountListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.lv_book_store, "field 'bookStoreLv' and method 'onListItemClick'");
    target.bookStoreLv = Utils.castView(view, R.id.lv_book_store, "field 'bookStoreLv'", ListView.class);
    bookStoreView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onListItemClick(p0, p1, p2, p3);
      }
    });
    target.swl_Refresh = Utils.findRequiredViewAsType(source, R.id.swl_Refresh, "field 'swl_Refresh'", SwipeRefreshLayout.class);
    target.loadingV = Utils.findRequiredView(source, R.id.v_loading, "field 'loadingV'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bookStoreLv = null;
    target.swl_Refresh = null;
    target.loadingV = null;

    ((AdapterView<?>) bookStoreView).setOnItemClickListener(null);
    bookStoreView = null;

    this.target = null;
  }
}
