/*
 * Wires AccountManagerActivity's views. It looks up tvGold and tvRecharge by id and attaches
 * debounced click listeners to four views, all forwarding to onMenuClick, which branches on the
 * view id. The views that carry listeners are kept in fields so unbind can detach them. Each
 * lookup throws if its id is missing from the layout. unbind may run only once and throws once the
 * bindings have been cleared.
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

public class AccountManagerActivity_ViewBinding<T extends AccountManagerActivity> implements Unbinder {
  protected T target;

  private View rechargeView;

  private View helpView;

  private View consumeRecordView;

  private View rechargeRecordView;

  @UiThread
  public AccountManagerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvGold = Utils.findRequiredViewAsType(source, R.id.tv_gold, "field 'tvGold'", TextView.class);
    // tv_recharge is both a field and a click target, so a single lookup is cast for the field and
    // reused for the listener.
    view = Utils.findRequiredView(source, R.id.tv_recharge, "field 'tvRecharge' and method 'onMenuClick'");
    target.tvRecharge = Utils.castView(view, R.id.tv_recharge, "field 'tvRecharge'", TextView.class);
    rechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_help, "method 'onMenuClick'");
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_consumeRecord, "method 'onMenuClick'");
    consumeRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_RechargeRecord, "method 'onMenuClick'");
    rechargeRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind fails here, because the first call ends by nulling target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvGold = null;
    target.tvRecharge = null;

    // Removing each listener drops its captured reference to target, so the activity is no longer
    // held through these views after unbind.
    rechargeView.setOnClickListener(null);
    rechargeView = null;
    helpView.setOnClickListener(null);
    helpView = null;
    consumeRecordView.setOnClickListener(null);
    consumeRecordView = null;
    rechargeRecordView.setOnClickListener(null);
    rechargeRecordView = null;

    this.target = null;
  }
}
