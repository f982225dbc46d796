/*
 * Binds BookWashActivity's two text views and its Like view from a root view, and sends clicks on
 * both v_Like and v_Dislike to the same onClick, which tells them apart by view id. unbind clears
 * the fields, detaches both listeners, and can run only once.
 */
package com.ralnelin.reader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnelin.reader.R;

public class BookWashActivity_ViewBinding<T extends BookWashActivity> implements Unbinder {
  protected T target;

  private View likeView;
  private View dislikeView;

  @UiThread
  public BookWashActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tv_UniqueVisitor = Utils.findRequiredViewAsType(source, R.id.tv_UniqueVisitor, "field 'tv_UniqueVisitor'", TextView.class);
    target.tv_MenuContent = Utils.findRequiredViewAsType(source, R.id.tv_MenuContent, "field 'tv_MenuContent'", TextView.class);
    View view;
    // Like is both a field and a click source, so it is stored on the target and also kept in
    // likeView for unbind.
    view = Utils.findRequiredView(source, R.id.v_Like, "field 'v_Like' and method 'onClick'");
    target.v_Like = view;
    likeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Dislike has no field on the activity. dislikeView is the only reference kept, and it is used
    // only to remove the listener.
    view = Utils.findRequiredView(source, R.id.v_Dislike, "method 'onClick'");
    dislikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared target means unbind has already run, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_UniqueVisitor = null;
    target.tv_MenuContent = null;
    target.v_Like = null;

    likeView.setOnClickListener(null);
    likeView = null;
    dislikeView.setOnClickListener(null);
    dislikeView = null;

    this.target = null;
  }
}
