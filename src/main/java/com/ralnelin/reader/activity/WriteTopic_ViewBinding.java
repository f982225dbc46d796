/*
 * Wires WriteTopic to its layout by looking up every field by id and casting it to its type. The
 * two edit texts, the topic panel and the publish button all send clicks to onMenuClick, which
 * tells them apart by view id. A required view missing from the layout fails here, at bind time.
 * The clickable views are kept in fields so unbind can remove their listeners after nulling the
 * activity's fields.
 */
package com.ralnelin.reader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnelin.reader.R;

public class WriteTopic_ViewBinding<T extends WriteTopic> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the click listeners set on these views.
   */
  private View viewPublishTitle;

  private View viewTopicPanel;

  private View viewPublishContent;

  private View viewPublish;

  @UiThread
  public WriteTopic_ViewBinding(T target, View source) {
    this.target = target;

    View view;
    target.vp_Panel = Utils.findRequiredViewAsType(source, R.id.vp_Panel, "field 'vp_Panel'", ViewPager.class);
    target.rl_Panel = Utils.findRequiredViewAsType(source, R.id.rl_images, "field 'rl_Panel'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ed_PublishTitle, "field 'ed_PublishTitle' and method 'onMenuClick'");
    target.ed_PublishTitle = Utils.castView(view, R.id.ed_PublishTitle, "field 'ed_PublishTitle'", EditText.class);
    viewPublishTitle = view;
    // A debouncing wrapper ignores repeated taps that arrive before it re-enables itself, so
    // onMenuClick runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMenuClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ed_PublishContent, "field 'ed_PublishContent' and method 'onMenuClick'");
    target.ed_PublishContent = Utils.castView(view, R.id.ed_PublishContent, "field 'ed_PublishContent'", EditText.class);
    viewPublishContent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMenuClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.topicPanel, "field 'topicPanel' and method 'onMenuClick'");
    target.topicPanel = Utils.castView(view, R.id.topicPanel, "field 'topicPanel'", LinearLayout.class);
    viewTopicPanel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMenuClick(v);
      }
    });
    target.tvTopicName = Utils.findRequiredViewAsType(source, R.id.tvTopicName, "field 'tvTopicName'", TextView.class);
    target.bottom_root = Utils.findRequiredViewAsType(source, R.id.bottom_root, "field 'bottom_root'", LinearLayout.class);
    target.rootPanel = Utils.findRequiredViewAsType(source, R.id.rootPanel, "field 'rootPanel'", LinearLayout.class);
    // The publish button has no field on the activity; only its listener is bound.
    view = Utils.findRequiredView(source, R.id.ll_Publish, "method 'onMenuClick'");
    viewPublish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMenuClick(v);
      }
    });
    // The array order follows the @BindViews declaration: tvDefaultFace, tvYoMonkeyFace,
    // tvTuZkiFace and tvRunAwayFace sit at indexes 0 to 3.
    target.bottomBtns = Utils.arrayOf(Utils.findRequiredView(source, R.id.tvDefaultFace, "field 'bottomBtns'"), Utils.findRequiredView(source, R.id.tvYoMonkeyFace, "field 'bottomBtns'"), Utils.findRequiredView(source, R.id.tvTuZkiFace, "field 'bottomBtns'"), Utils.findRequiredView(source, R.id.tvRunAwayFace, "field 'bottomBtns'"));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since target is cleared at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vp_Panel = null;
    target.rl_Panel = null;
    target.ed_PublishTitle = null;
    target.ed_PublishContent = null;
    target.topicPanel = null;
    target.tvTopicName = null;
    target.bottom_root = null;
    target.rootPanel = null;
    target.bottomBtns = null;

    // Listeners are removed so these views no longer reference the activity through them.
    viewPublishTitle.setOnClickListener(null);
    viewPublishTitle = null;
    viewPublishContent.setOnClickListener(null);
    viewPublishContent = null;
    viewTopicPanel.setOnClickListener(null);
    viewTopicPanel = null;
    viewPublish.setOnClickListener(null);
    viewPublish = null;

    this.target = null;
  }
}
