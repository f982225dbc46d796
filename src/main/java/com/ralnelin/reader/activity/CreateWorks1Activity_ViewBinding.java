/*
 * Fills CreateWorks1Activity's name field, layout rows and checkboxes, and sends clicks on six
 * views to its handlers. The Boy, Girl and Normal rows call onTypeLayoutClick, the Original and
 * NotOriginal rows call onCopyrightLayoutClick, and the submit button calls onSubmitClick. Only
 * the Boy and Original rows are also stored in fields, because onCreate passes those two to the
 * handlers. Each clickable view is held privately so unbind can detach its listener, and unbind
 * works only once.
 */
package com.ralnelin.reader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnelin.reader.R;
import com.ralnelin.reader.widget.WriteLayout;

public class CreateWorks1Activity_ViewBinding<T extends CreateWorks1Activity> implements Unbinder {
  protected T target;

  /**
   * Each of these six views is held only so unbind can remove its click listener.
   */
  private View boyLayoutView;

  private View originalLayoutView;

  private View submitView;

  private View girlLayoutView;

  private View normalLayoutView;

  private View notOriginalLayoutView;

  @UiThread
  public CreateWorks1Activity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mWlWorksName = Utils.findRequiredViewAsType(source, R.id.wl_WorksName, "field 'mWlWorksName'", WriteLayout.class);
    View view;
    // This one lookup fills a field and attaches a listener, and the description names both for a
    // failed lookup.
    view = Utils.findRequiredView(source, R.id.layout_Boy, "field 'mLayoutBoy' and method 'onTypeLayoutClick'");
    target.mLayoutBoy = Utils.castView(view, R.id.layout_Boy, "field 'mLayoutBoy'", LinearLayout.class);
    boyLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so the handler can choose the category by its id.
        target.onTypeLayoutClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_Original, "field 'mLayoutOriginal' and method 'onCopyrightLayoutClick'");
    target.mLayoutOriginal = Utils.castView(view, R.id.layout_Original, "field 'mLayoutOriginal'", LinearLayout.class);
    originalLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCopyrightLayoutClick(p0);
      }
    });
    target.mCbBoy = Utils.findRequiredViewAsType(source, R.id.cb_Boy, "field 'mCbBoy'", CheckBox.class);
    target.mCbGirl = Utils.findRequiredViewAsType(source, R.id.cb_Girl, "field 'mCbGirl'", CheckBox.class);
    target.mCbNormal = Utils.findRequiredViewAsType(source, R.id.cb_Normal, "field 'mCbNormal'", CheckBox.class);
    target.mCbOriginal = Utils.findRequiredViewAsType(source, R.id.cb_Original, "field 'mCbOriginal'", CheckBox.class);
    target.mCbNotOriginal = Utils.findRequiredViewAsType(source, R.id.cb_NotOriginal, "field 'mCbNotOriginal'", CheckBox.class);
    // The submit button gets a listener but no field on the activity.
    view = Utils.findRequiredView(source, R.id.btn_Submit, "method 'onSubmitClick'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClick();
      }
    });
    // Girl and Normal share the handler with Boy, and the handler tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.layout_Girl, "method 'onTypeLayoutClick'");
    girlLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTypeLayoutClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_Normal, "method 'onTypeLayoutClick'");
    normalLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTypeLayoutClick(p0);
      }
    });
    // NotOriginal shares onCopyrightLayoutClick with the Original row.
    view = Utils.findRequiredView(source, R.id.layout_NotOriginal, "method 'onCopyrightLayoutClick'");
    notOriginalLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCopyrightLayoutClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWlWorksName = null;
    target.mLayoutBoy = null;
    target.mLayoutOriginal = null;
    target.mCbBoy = null;
    target.mCbGirl = null;
    target.mCbNormal = null;
    target.mCbOriginal = null;
    target.mCbNotOriginal = null;

    // The anonymous listeners capture target, so detaching them stops these views from keeping the
    // activity reachable.
    boyLayoutView.setOnClickListener(null);
    boyLayoutView = null;
    originalLayoutView.setOnClickListener(null);
    originalLayoutView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    girlLayoutView.setOnClickListener(null);
    girlLayoutView = null;
    normalLayoutView.setOnClickListener(null);
    normalLayoutView = null;
    notOriginalLayoutView.setOnClickListener(null);
    notOriginalLayoutView = null;

    // Cleared last so that a repeated unbind hits the guard above.
    this.target = null;
  }
}
