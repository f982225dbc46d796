/*
 * Binds BookSearchStoreActivity's list and loading views from a root view, and forwards item
 * clicks on the list to onListItemClick with all four arguments unchanged. unbind clears the
 * fields and the listener, and can run only once.
 */
package com.ralnelin.reader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnelin.reader.R;

public class BookSearchStoreActivity_ViewBinding<T extends BookSearchStoreActivity> implements Unbinder {
  protected T target;

  private View bookStoreView;

  @UiThread
  public BookSearchStoreActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The list view is kept in bookStoreView so that unbind can remove the item listener after the
    // activity's field has been nulled.
    view = Utils.findRequiredView(source, R.id.lv_book_store, "field 'bookStoreLv' and method 'onListItemClick'");
    target.bookStoreLv = Utils.castView(view, R.id.lv_book_store, "field 'bookStoreLv'", ListView.class);
    bookStoreView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onListItemClick(p0, p1, p2, p3);
      }
    });
    target.loadingV = Utils.findRequiredView(source, R.id.v_loading, "field 'loadingV'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of the first unbind, so calling it a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bookStoreLv = null;
    target.loadingV = null;

    ((AdapterView<?>) bookStoreView).setOnItemClickListener(null);
    // Dropping the reference, after clearing the listener above, leaves nothing in this binder
    // pointing at the activity's views.
    bookStoreView = null;

    this.target = null;
  }
}
