/*
 * Looks up the theme screen's two RoundCornerProgressBar status bars, two status labels and two
 * theme panels in the given root view. It stores the bars and labels on the activity and routes
 * clicks on the bars and panels to the activity's single onClick. The four clickable views are
 * also held here, so unbind can detach their listeners after clearing the activity's fields. The
 * constructor must run before the activity touches those fields, and unbind may run only once.
 */
package com.ralnelin.reader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.ralnelin.reader.R;

public class ThemeSettingActivity_ViewBinding<T extends ThemeSettingActivity> implements Unbinder {
  protected T target;

  /**
   * The clickable views are kept here because the two panels have no field on the activity, yet
   * their listeners still have to be removed in unbind.
   */
  private View blueStatusView;

  private View redStatusView;

  private View blueThemePanelView;

  private View redThemePanelView;

  @UiThread
  public ThemeSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, so a renamed id fails when
    // binding instead of leaving a null field; the text names what needed the view.
    view = Utils.findRequiredView(source, R.id.rp_BlueStatus, "field 'rp_BlueStatus' and method 'onClick'");
    target.rp_BlueStatus = Utils.castView(view, R.id.rp_BlueStatus, "field 'rp_BlueStatus'", RoundCornerProgressBar.class);
    blueStatusView = view;
    // The debouncing listener drops a further click that arrives before it re-enables itself, so a
    // fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rp_RedStatus, "field 'rp_RedStatus' and method 'onClick'");
    target.rp_RedStatus = Utils.castView(view, R.id.rp_RedStatus, "field 'rp_RedStatus'", RoundCornerProgressBar.class);
    redStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_BlueStatus = Utils.findRequiredViewAsType(source, R.id.tv_BlueStatus, "field 'tv_BlueStatus'", TextView.class);
    target.tv_RedStatus = Utils.findRequiredViewAsType(source, R.id.tv_RedStatus, "field 'tv_RedStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_BlueThemePanel, "method 'onClick'");
    blueThemePanelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_RedThemePanel, "method 'onClick'");
    redThemePanelView = view;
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
    // target is nulled at the end of unbind, so a second call fails here instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rp_BlueStatus = null;
    target.rp_RedStatus = null;
    target.tv_BlueStatus = null;
    target.tv_RedStatus = null;

    blueStatusView.setOnClickListener(null);
    blueStatusView = null;
    redStatusView.setOnClickListener(null);
    redStatusView = null;
    blueThemePanelView.setOnClickListener(null);
    blueThemePanelView = null;
    redThemePanelView.setOnClickListener(null);
    redThemePanelView = null;

    this.target = null;
  }
}
