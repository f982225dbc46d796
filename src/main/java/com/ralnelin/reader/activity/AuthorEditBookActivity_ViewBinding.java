/*
 * Binds AuthorEditBookActivity's cover image and two WriteLayouts to its fields and routes clicks
 * on the cover area and the submit button to onViewClick. Both clickable views are kept so unbind
 * can remove their listeners; unbind then clears the fields and target, and throws if called
 * again.
 */
package com.ralnelin.reader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnelin.reader.R;
import com.ralnelin.reader.widget.WriteLayout;

public class AuthorEditBookActivity_ViewBinding<T extends AuthorEditBookActivity> implements Unbinder {
  protected T target;

  private View layoutWebfaceView;

  private View submitView;

  @UiThread
  public AuthorEditBookActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mIvWebface = Utils.findRequiredViewAsType(source, R.id.iv_Webface, "field 'mIvWebface'", ImageView.class);
    target.mWlDetail = Utils.findRequiredViewAsType(source, R.id.wl_Detail, "field 'mWlDetail'", WriteLayout.class);
    target.mWlDeputyDetail = Utils.findRequiredViewAsType(source, R.id.wl_DeputyDetail, "field 'mWlDeputyDetail'", WriteLayout.class);
    View view;
    // The cover area has no field; only its click is bound.
    view = Utils.findRequiredView(source, R.id.layout_Webface, "method 'onViewClick'");
    layoutWebfaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_Submit, "method 'onViewClick'");
    submitView = view;
    // Submit and the cover area share onViewClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvWebface = null;
    target.mWlDetail = null;
    target.mWlDeputyDetail = null;

    // Listeners are removed so the views no longer call into the activity after unbind.
    layoutWebfaceView.setOnClickListener(null);
    layoutWebfaceView = null;
    submitView.setOnClickListener(null);
    submitView = null;

    this.target = null;
  }
}
