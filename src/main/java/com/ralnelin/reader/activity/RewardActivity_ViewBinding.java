/*
 * Binds RewardActivity's seven view fields and installs three click listeners, which forward to
 * onMenuClick, and the grid's item-click listener, which forwards to onListItemClick. Each view
 * with a listener is also kept in a private field, so unbind can remove its listener after
 * clearing the activity's fields. The constructor runs on the UI thread against an inflated
 * layout. unbind can run once; after that the target is null and a repeat call throws.
 */
package com.ralnelin.reader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnelin.reader.R;
import com.ralnelin.reader.widget.DollGridView;

public class RewardActivity_ViewBinding<T extends RewardActivity> implements Unbinder {
  protected T target;

  /**
   * These four fields hold the views that carry listeners; each is set in the constructor and
   * nulled in unbind.
   */
  private View rewardBgView;

  private View rewardPanelView;

  private View giftGridView;

  private View submitView;

  @UiThread
  public RewardActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the quoted description if the id is missing, and castView
    // throws if the view is not the expected type.
    view = Utils.findRequiredView(source, R.id.ll_rewardBg, "field 'll_rewardBg' and method 'onMenuClick'");
    target.ll_rewardBg = Utils.castView(view, R.id.ll_rewardBg, "field 'll_rewardBg'", LinearLayout.class);
    rewardBgView = view;
    // Background taps go to onMenuClick, where they close the panel.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_Reward, "field 'll_Reward' and method 'onMenuClick'");
    target.ll_Reward = Utils.castView(view, R.id.ll_Reward, "field 'll_Reward'", LinearLayout.class);
    rewardPanelView = view;
    // The panel's listener also calls onMenuClick, whose case for this id does nothing.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClick(p0);
      }
    });
    target.tv_BalanceNumber = Utils.findRequiredViewAsType(source, R.id.tv_BalanceNumber, "field 'tv_BalanceNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.gv_reward, "field 'gv_reward' and method 'onListItemClick'");
    target.gv_reward = Utils.castView(view, R.id.gv_reward, "field 'gv_reward'", DollGridView.class);
    giftGridView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onListItemClick(p0, p1, p2, p3);
      }
    });
    target.ed_RewardText = Utils.findRequiredViewAsType(source, R.id.ed_RewardText, "field 'ed_RewardText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.Ll_SubmitReward, "field 'Ll_SubmitReward' and method 'onMenuClick'");
    target.Ll_SubmitReward = Utils.castView(view, R.id.Ll_SubmitReward, "field 'Ll_SubmitReward'", LinearLayout.class);
    submitView = view;
    // The submit area forwards to onMenuClick, which checks the selected gift and the balance.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClick(p0);
      }
    });
    target.tv_RewardInfo = Utils.findRequiredViewAsType(source, R.id.tv_RewardInfo, "field 'tv_RewardInfo'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_rewardBg = null;
    target.ll_Reward = null;
    target.tv_BalanceNumber = null;
    target.gv_reward = null;
    target.ed_RewardText = null;
    target.Ll_SubmitReward = null;
    target.tv_RewardInfo = null;

    rewardBgView.setOnClickListener(null);
    rewardBgView = null;
    rewardPanelView.setOnClickListener(null);
    rewardPanelView = null;
    ((AdapterView<?>) giftGridView).setOnItemClickListener(null);
    giftGridView = null;
    submitView.setOnClickListener(null);
    submitView = null;

    this.target = null;
  }
}
