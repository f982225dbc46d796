/*
 * Binds the tag grid to mGvWorksTag and routes grid item clicks to onTagItemClick; unbind reverses
 * both.
 */
package com.ralnelin.reader.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnelin.reader.R;

public class CreateWorksTagDialog_ViewBinding<T extends CreateWorksTagDialog> implements Unbinder {
  protected T target;

  /**
   * The grid is kept here so unbind can remove the click listener after the target field has been
   * nulled.
   */
  private View viewGvWorksTag;

  @UiThread
  public CreateWorksTagDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Fails with an error that names the field and the method if the layout lacks gv_WorksTag.
    view = Utils.findRequiredView(source, R.id.gv_WorksTag, "field 'mGvWorksTag' and method 'onTagItemClick'");
    target.mGvWorksTag = Utils.castView(view, R.id.gv_WorksTag, "field 'mGvWorksTag'", GridView.class);
    viewGvWorksTag = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the item position goes on to the dialog; the clicked view and the row id are
        // dropped.
        target.onTagItemClick(p2);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a second call fails this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mGvWorksTag = null;

    ((AdapterView<?>) viewGvWorksTag).setOnItemClickListener(null);
    viewGvWorksTag = null;

    this.target = null;
  }
}
