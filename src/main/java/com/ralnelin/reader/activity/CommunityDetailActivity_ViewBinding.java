/*
 * Fills the view fields of a CommunityDetailActivity from its layout, wires two click handlers,
 * and clears all of it again in unbind. The constructor looks up each view by id under the source
 * view and casts it to the field's type. A missing or wrongly typed view raises an exception that
 * names the field. The two clickable views are kept in private fields so unbind can detach their
 * listeners. unbind must run only once after the constructor, because a second call throws.
 */
package com.ralnelin.reader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.clans.fab.FloatingActionButton;
import com.ralnelin.reader.R;
import com.ralnelin.reader.widget.ListenerSetBitmapImageView;

public class CommunityDetailActivity_ViewBinding<T extends CommunityDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the reply button's click listener.
   */
  private View fbReplyView;

  /**
   * Held only so unbind can remove the publish row's click listener.
   */
  private View publishView;

  @UiThread
  public CommunityDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'toolbarLayout'", CollapsingToolbarLayout.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_community_name, "field 'tvName'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_community_content, "field 'tvContent'", TextView.class);
    target.rl_community_detail = Utils.findRequiredViewAsType(source, R.id.rl_community_detail, "field 'rl_community_detail'", LinearLayout.class);
    target.iv_community_image = Utils.findRequiredViewAsType(source, R.id.iv_community_image, "field 'iv_community_image'", ListenerSetBitmapImageView.class);
    target.rv_community_detail = Utils.findRequiredViewAsType(source, R.id.rv_community_detail, "field 'rv_community_detail'", RecyclerView.class);
    target.loadingV = Utils.findRequiredView(source, R.id.v_loading, "field 'loadingV'");
    target.swlRefresh = Utils.findRequiredViewAsType(source, R.id.swl_Refresh, "field 'swlRefresh'", SwipeRefreshLayout.class);
    // Reused for each view that needs both a field and a click listener. The description string
    // names both, so a failed lookup reports either one.
    View view;
    view = Utils.findRequiredView(source, R.id.fb_reply, "field 'fb_reply' and method 'onClick'");
    target.fb_reply = Utils.castView(view, R.id.fb_reply, "field 'fb_reply'", FloatingActionButton.class);
    fbReplyView = view;
    // Clicks go through the library's debouncing listener, which filters rapid repeated taps
    // before it calls onClick on the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.rl_InputPanel = Utils.findRequiredViewAsType(source, R.id.rl_InputPanel, "field 'rl_InputPanel'", RelativeLayout.class);
    target.ed_PublishContent = Utils.findRequiredViewAsType(source, R.id.ed_PublishContent, "field 'ed_PublishContent'", EditText.class);
    // The publish row gets the same treatment as the reply button, but it calls onReplyClick.
    view = Utils.findRequiredView(source, R.id.ll_Publish, "field 'll_Publish' and method 'onReplyClick'");
    target.ll_Publish = Utils.castView(view, R.id.ll_Publish, "field 'll_Publish'", LinearLayout.class);
    publishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReplyClick();
      }
    });
    target.vp_Panel = Utils.findRequiredViewAsType(source, R.id.vp_Panel, "field 'vp_Panel'", ViewPager.class);
    // The four face tabs go into one array in this order: default, YoMonkey, TuZki, RunAway. Code
    // that indexes bottomBtns depends on that order, and every one of the four views must exist.
    target.bottomBtns = Utils.arrayOf(Utils.findRequiredView(source, R.id.tvDefaultFace, "field 'bottomBtns'"), Utils.findRequiredView(source, R.id.tvYoMonkeyFace, "field 'bottomBtns'"), Utils.findRequiredView(source, R.id.tvTuZkiFace, "field 'bottomBtns'"), Utils.findRequiredView(source, R.id.tvRunAwayFace, "field 'bottomBtns'"));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.toolbarLayout = null;
    target.appBar = null;
    target.tvName = null;
    target.tvContent = null;
    target.rl_community_detail = null;
    target.iv_community_image = null;
    target.rv_community_detail = null;
    target.loadingV = null;
    target.swlRefresh = null;
    target.fb_reply = null;
    target.rl_InputPanel = null;
    target.ed_PublishContent = null;
    target.ll_Publish = null;
    target.vp_Panel = null;
    target.bottomBtns = null;

    // The anonymous listeners capture target, so removing them before dropping the views stops
    // those views from keeping the activity reachable.
    fbReplyView.setOnClickListener(null);
    fbReplyView = null;
    publishView.setOnClickListener(null);
    publishView = null;

    // Cleared last so that a repeated unbind hits the guard above.
    this.target = null;
  }
}
