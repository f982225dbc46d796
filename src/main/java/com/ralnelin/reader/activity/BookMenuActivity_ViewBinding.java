/*
 * Finds BookMenuActivity's menu list and total-count text by id in the source view. It routes the
 * list's item clicks and long clicks to onListItemClick and onListItemLongClick, and returns the
 * long-click result so the list knows whether the press was consumed. unbind undoes this once: the
 * fields are nulled, both listeners removed and the target dropped, and a second call throws
 * IllegalStateException.
 */
package com.ralnelin.reader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnelin.reader.R;

public class BookMenuActivity_ViewBinding<T extends BookMenuActivity> implements Unbinder {
  protected T target;

  /**
   * A separate reference to the list, so that unbind can remove the listeners after the target's
   * menuLv has been nulled.
   */
  private View listView;

  @UiThread
  public BookMenuActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required lookup, so a layout without lv_book_menu fails here at bind time; the string
    // names the field and both methods for that failure.
    view = Utils.findRequiredView(source, R.id.lv_book_menu, "field 'menuLv', method 'onListItemClick', and method 'onListItemLongClick'");
    target.menuLv = Utils.castView(view, R.id.lv_book_menu, "field 'menuLv'", ListView.class);
    listView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onListItemClick(p0, p1, p2, p3);
      }
    });
    ((AdapterView<?>) view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> p0, View p1, int p2, long p3) {
        return target.onListItemLongClick(p0, p1, p2, p3);
      }
    });
    target.menuTotalTv = Utils.findRequiredViewAsType(source, R.id.tv_menu_total, "field 'menuTotalTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.menuLv = null;
    target.menuTotalTv = null;

    ((AdapterView<?>) listView).setOnItemClickListener(null);
    ((AdapterView<?>) listView).setOnItemLongClickListener(null);
    listView = null;

    this.target = null;
  }
}
