/*
 * Generated ButterKnife binding for CreateWorks2Activity. The constructor finds each required view
 * in the source view, casts it, stores it in the activity's field, and attaches the click
 * handlers. unbind reverses this work and can run only once.
 */
package com.ralnelin.reader.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnelin.reader.R;
import com.ralnelin.reader.widget.DollGridView;

public class CreateWorks2Activity_ViewBinding<T extends CreateWorks2Activity> implements Unbinder {
  protected T target;

  private View viewWorksCategory;

  private View viewWorksTag;

  private View viewSubmit;

  /**
   * findRequiredView and castView throw when a view is missing or of the wrong type. The error
   * message names the field and method so the failure can be traced.
   */
  @UiThread
  public CreateWorks2Activity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.gv_WorksCategory, "field 'mGvWorksCategory' and method 'onCategoryItemClick'");
    target.mGvWorksCategory = Utils.castView(view, R.id.gv_WorksCategory, "field 'mGvWorksCategory'", DollGridView.class);
    viewWorksCategory = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the item position is forwarded. The parent view, the clicked view and the row id
        // are dropped.
        target.onCategoryItemClick(p2);
      }
    });
    view = Utils.findRequiredView(source, R.id.gv_WorksTag, "field 'mGvWorksTag' and method 'onTagItemClick'");
    target.mGvWorksTag = Utils.castView(view, R.id.gv_WorksTag, "field 'mGvWorksTag'", DollGridView.class);
    viewWorksTag = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // The tag grid's handler takes no arguments, so every item click triggers the same call.
        target.onTagItemClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_Submit, "field 'mBtnSubmit' and method 'onSubmitClick'");
    target.mBtnSubmit = Utils.castView(view, R.id.btn_Submit, "field 'mBtnSubmit'", Button.class);
    viewSubmit = view;
    // Submit uses DebouncingOnClickListener, which ignores repeated clicks that arrive in quick
    // succession, so double taps don't start step three twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mGvWorksCategory = null;
    target.mGvWorksTag = null;
    target.mBtnSubmit = null;

    ((AdapterView<?>) viewWorksCategory).setOnItemClickListener(null);
    viewWorksCategory = null;
    ((AdapterView<?>) viewWorksTag).setOnItemClickListener(null);
    viewWorksTag = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;

    this.target = null;
  }
}
