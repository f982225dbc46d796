/*
 * Connects AuthorWorksManagerActivity to its layout: eight display views become activity fields,
 * and five clickable layouts get listeners that all call onLayoutClick with the tapped view.
 * Publish and Money are both fields and click targets, while DetailEdit, Menu and DraftMenu are
 * click targets only. Each listener is a Butter Knife DebouncingOnClickListener, so a rapid repeat
 * tap is dropped. unbind reverses all of this and may be called only once.
 */
package com.ralnelin.reader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnelin.reader.R;

public class AuthorWorksManagerActivity_ViewBinding<T extends AuthorWorksManagerActivity> implements Unbinder {
  protected T target;

  /**
   * These private references exist so unbind can detach the listeners, including those on the
   * three layouts that have no activity field.
   */
  private View layoutDetailEditView;

  private View layoutMenuView;

  private View layoutDraftMenuView;

  private View layoutPublishView;

  private View layoutMoneyView;

  @UiThread
  public AuthorWorksManagerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mIvWebface = Utils.findRequiredViewAsType(source, R.id.iv_Webface, "field 'mIvWebface'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_Name, "field 'mTvName'", TextView.class);
    target.mTvDetail = Utils.findRequiredViewAsType(source, R.id.tv_Detail, "field 'mTvDetail'", TextView.class);
    target.mTvCollectCount = Utils.findRequiredViewAsType(source, R.id.tv_CollectCount, "field 'mTvCollectCount'", TextView.class);
    target.mTvPageViewCount = Utils.findRequiredViewAsType(source, R.id.tv_PageViewCount, "field 'mTvPageViewCount'", TextView.class);
    target.mTvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_CommentCount, "field 'mTvCommentCount'", TextView.class);
    target.mTvMenu = Utils.findRequiredViewAsType(source, R.id.tv_Menu, "field 'mTvMenu'", TextView.class);
    target.mTvDraftMenu = Utils.findRequiredViewAsType(source, R.id.tv_DraftMenu, "field 'mTvDraftMenu'", TextView.class);
    // One lookup serves both the field and the listener, and the message names both, so an error
    // for a missing view points at either use.
    view = Utils.findRequiredView(source, R.id.layout_Publish, "field 'mLayoutPublish' and method 'onLayoutClick'");
    // castView throws if the found view is not a RelativeLayout.
    target.mLayoutPublish = Utils.castView(view, R.id.layout_Publish, "field 'mLayoutPublish'", RelativeLayout.class);
    layoutPublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Passes the tapped view on, since onLayoutClick picks the screen to open from its id.
        target.onLayoutClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_Money, "field 'mLayoutMoney' and method 'onLayoutClick'");
    target.mLayoutMoney = Utils.castView(view, R.id.layout_Money, "field 'mLayoutMoney'", RelativeLayout.class);
    layoutMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLayoutClick(clickedView);
      }
    });
    // Only a listener is attached here; a missing view still throws, naming the method.
    view = Utils.findRequiredView(source, R.id.layout_DetailEdit, "method 'onLayoutClick'");
    layoutDetailEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLayoutClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_Menu, "method 'onLayoutClick'");
    layoutMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLayoutClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_DraftMenu, "method 'onLayoutClick'");
    layoutDraftMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLayoutClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvWebface = null;
    target.mTvName = null;
    target.mTvDetail = null;
    target.mTvCollectCount = null;
    target.mTvPageViewCount = null;
    target.mTvCommentCount = null;
    target.mTvMenu = null;
    target.mTvDraftMenu = null;
    target.mLayoutPublish = null;
    target.mLayoutMoney = null;

    // Removing the listeners stops later taps from reaching an activity whose view fields are now
    // null.
    layoutPublishView.setOnClickListener(null);
    layoutPublishView = null;
    layoutMoneyView.setOnClickListener(null);
    layoutMoneyView = null;
    layoutDetailEditView.setOnClickListener(null);
    layoutDetailEditView = null;
    layoutMenuView.setOnClickListener(null);
    layoutMenuView = null;
    layoutDraftMenuView.setOnClickListener(null);
    layoutDraftMenuView = null;

    // Clearing target makes a second unbind throw at the check above.
    this.target = null;
  }
}
