/*
 * Binds WriteCommentActivity's five view fields and connects the ll_Publish click to publish(),
 * then undoes both in unbind. Every lookup is required, so a missing or mistyped view throws an
 * error that names the field or method. The publish view is kept in publishButton so that unbind
 * can remove its listener.
 */
package com.ralnelin.reader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hedgehog.ratingbar.RatingBar;
import com.ralnelin.reader.R;

public class WriteCommentActivity_ViewBinding<T extends WriteCommentActivity> implements Unbinder {
  protected T target;

  private View publishButton;

  @UiThread
  public WriteCommentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
    target.root_top = Utils.findRequiredViewAsType(source, R.id.root_top, "field 'root_top'", LinearLayout.class);
    target.ed_PublishContent = Utils.findRequiredViewAsType(source, R.id.ed_PublishContent, "field 'ed_PublishContent'", EditText.class);
    target.vp_FacePanel = Utils.findRequiredViewAsType(source, R.id.vp_FacePanel, "field 'vp_FacePanel'", ViewPager.class);
    target.ll_FacePanelDotList = Utils.findRequiredViewAsType(source, R.id.ll_FacePanelDotList, "field 'll_FacePanelDotList'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_Publish, "method 'publish'");
    publishButton = view;
    // ButterKnife's debouncing listener ignores a second click that comes before the first has
    // been handled, so a double tap does not start two publish tasks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.publish();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ratingBar = null;
    target.root_top = null;
    target.ed_PublishContent = null;
    target.vp_FacePanel = null;
    target.ll_FacePanelDotList = null;

    // The anonymous listener holds the captured target, so removing it drops the view's reference
    // to the activity.
    publishButton.setOnClickListener(null);
    publishButton = null;

    // With target cleared, a second unbind throws instead of running twice.
    this.target = null;
  }
}
