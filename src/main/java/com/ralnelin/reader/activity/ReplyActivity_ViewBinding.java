/*
 * Assigns ReplyActivity's four view fields from the inflated layout and forwards clicks on the
 * publish area to publish(), which takes no view argument. unbind clears those fields, removes the
 * click listener and drops the target, throwing if it is called a second time.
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

import com.ralnelin.reader.R;

public class ReplyActivity_ViewBinding<T extends ReplyActivity> implements Unbinder {
  protected T target;

  /**
   * The publish area has no field in the activity, so this reference is the only one unbind can
   * use to detach its listener.
   */
  private View publishView;

  @UiThread
  public ReplyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.root_top = Utils.findRequiredViewAsType(source, R.id.root_top, "field 'root_top'", LinearLayout.class);
    target.ed_PublishContent = Utils.findRequiredViewAsType(source, R.id.ed_PublishContent, "field 'ed_PublishContent'", EditText.class);
    target.vp_FacePanel = Utils.findRequiredViewAsType(source, R.id.vp_FacePanel, "field 'vp_FacePanel'", ViewPager.class);
    target.ll_FacePanelDotList = Utils.findRequiredViewAsType(source, R.id.ll_FacePanelDotList, "field 'll_FacePanelDotList'", LinearLayout.class);
    View view;
    // Looked up only for its click; findRequiredView fails with the given description if the
    // layout lacks the id.
    view = Utils.findRequiredView(source, R.id.ll_Publish, "method 'publish'");
    publishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.publish();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.root_top = null;
    target.ed_PublishContent = null;
    target.vp_FacePanel = null;
    target.ll_FacePanelDotList = null;

    publishView.setOnClickListener(null);
    publishView = null;

    this.target = null;
  }
}
