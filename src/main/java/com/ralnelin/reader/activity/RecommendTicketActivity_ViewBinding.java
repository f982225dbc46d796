/*
 * Connects RecommendTicketActivity's seven views to its fields by id and throws if one is missing
 * or of the wrong type. Clicks on the background, panel, submit text and rocket go to onMenuClick.
 * Those four views are also kept here, so unbind can remove their listeners after it clears the
 * activity's fields; unbind works only once.
 */
package com.ralnelin.reader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnelin.reader.R;

/**
 * <p>Description: 推荐票Activity ViewBinding</p>
 */
public class RecommendTicketActivity_ViewBinding<T extends RecommendTicketActivity> implements Unbinder {
  protected T target;

  /**
   * The four clickable views, kept for unbind because the activity's fields are nulled before the
   * listeners are removed.
   */
  private View ticketBgView;
  private View ticketPanelView;
  private View rocketView;
  private View submitView;


  @UiThread
  public RecommendTicketActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_TicketBg, "field 'rl_TicketBg' and method 'onMenuClick'");
    target.rl_TicketBg = Utils.castView(view, R.id.rl_TicketBg, "field 'rl_TicketBg'", RelativeLayout.class);
    ticketBgView = view;
    // ButterKnife's debouncing listener drops further clicks on any debouncing listener until the
    // main thread has run the re-enable it posts after a click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMenuClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_TicketPanel, "field 'll_TicketPanel' and method 'onMenuClick'");
    target.ll_TicketPanel = Utils.castView(view, R.id.ll_TicketPanel, "field 'll_TicketPanel'", LinearLayout.class);
    ticketPanelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMenuClick(clicked);
      }
    });
    // balanceTv, tv_RocketTip and iv_RocketZan take no clicks, so they are only looked up and
    // type-checked.
    target.balanceTv = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'balanceTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_SubmitTicket, "field 'tv_SubmitTicket' and method 'onMenuClick'");
    target.tv_SubmitTicket = Utils.castView(view, R.id.tv_SubmitTicket, "field 'tv_SubmitTicket'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMenuClick(clicked);
      }
    });
    target.tv_RocketTip = Utils.findRequiredViewAsType(source, R.id.tv_RocketTip, "field 'tv_RocketTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_Rocket, "field 'iv_Rocket' and method 'onMenuClick'");
    target.iv_Rocket = Utils.castView(view, R.id.iv_Rocket, "field 'iv_Rocket'", ImageView.class);
    rocketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMenuClick(clicked);
      }
    });
    target.iv_RocketZan = Utils.findRequiredViewAsType(source, R.id.iv_RocketZan, "field 'iv_RocketZan'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // this.target is nulled at the end, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_TicketBg = null;
    target.ll_TicketPanel = null;
    target.balanceTv = null;
    target.tv_SubmitTicket = null;
    target.tv_RocketTip = null;
    target.iv_Rocket = null;
    target.iv_RocketZan = null;

    // Listeners are removed through the saved views, because the activity's fields were just
    // cleared.
    ticketBgView.setOnClickListener(null);
    ticketBgView = null;
    ticketPanelView.setOnClickListener(null);
    ticketPanelView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    rocketView.setOnClickListener(null);
    rocketView = null;

    this.target = null;
  }
}
