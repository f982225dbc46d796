/*
 * Connects the author home views to the activity: the RecyclerView and the bottom bar are looked
 * up by id and assigned to its fields. The bar's clicks go to onViewClick through a debouncing
 * listener. unbind undoes all of this and may be called only once.
 */
package com.ralnelin.reader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnelin.reader.R;

public class AuthorHomeActivity_ViewBinding<T extends AuthorHomeActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View layoutBottomView;

  @UiThread
  public AuthorHomeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mRvHome = Utils.findRequiredViewAsType(source, R.id.rv_Home, "field 'mRvHome'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.layout_Bottom, "field 'mLayoutBottom' and method 'onViewClick'");
    target.mLayoutBottom = Utils.castView(view, R.id.layout_Bottom, "field 'mLayoutBottom'", RelativeLayout.class);
    layoutBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRvHome = null;
    target.mLayoutBottom = null;

    layoutBottomView.setOnClickListener(null);
    layoutBottomView = null;

    this.target = null;
  }
}
