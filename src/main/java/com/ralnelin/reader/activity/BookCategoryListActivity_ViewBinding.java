/*
 * Binds the category list's ListView and loading view into a BookCategoryListActivity and forwards
 * list item clicks to its onListItemClick. unbind clears both fields and the listener, and throws
 * if called twice.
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

public class BookCategoryListActivity_ViewBinding<T extends BookCategoryListActivity> implements Unbinder {
  protected T target;

  /**
   * Held so unbind can remove the item click listener after target.bookStoreLv is nulled.
   */
  private View listItemView;

  @UiThread
  public BookCategoryListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.lv_book_store, "field 'bookStoreLv' and method 'onListItemClick'");
    target.bookStoreLv = Utils.castView(view, R.id.lv_book_store, "field 'bookStoreLv'", ListView.class);
    listItemView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Passes all four arguments through unchanged, so position is the raw adapter position
        // that the activity compares with the bookList size.
        target.onListItemClick(parent, itemView, position, id);
      }
    });
    target.loadingV = Utils.findRequiredView(source, R.id.v_loading, "field 'loadingV'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bookStoreLv = null;
    target.loadingV = null;

    ((AdapterView<?>) listItemView).setOnItemClickListener(null);
    listItemView = null;

    this.target = null;
  }
}
