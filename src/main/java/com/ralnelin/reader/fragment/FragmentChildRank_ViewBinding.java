/*
 * Wires a FragmentChildRank to its layout. The constructor assigns the scroll view and six card
 * views to the fragment's fields, and gives each card a click listener that forwards the clicked
 * view to onRankViewClick, where its id selects the card. unbind reverses this by clearing the
 * fields and detaching every listener.
 */
package com.ralnelin.reader.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnelin.reader.R;

public class FragmentChildRank_ViewBinding<T extends FragmentChildRank> implements Unbinder {
  protected T target;

  /**
   * Each card view is also kept here, apart from the fragment's field, so unbind can remove its
   * listener after the field is cleared.
   */
  private View boyBestSellerClick;
  private View girlBestSellerClick;
  private View boyPvClick;
  private View girlPvClick;
  private View endPvClick;
  private View freePvClick;

  @UiThread
  public FragmentChildRank_ViewBinding(final T target, View source) {
    this.target = target;

    target.scrollView_Content = Utils.findRequiredViewAsType(source, R.id.scrollView_Content, "field 'scrollView_Content'", ScrollView.class);
    // Reused for each card in turn. The lookup fails if the id is absent, and the quoted text
    // names the field and method in that error.
    View view;
    view = Utils.findRequiredView(source, R.id.view_BoyBestSeller, "field 'view_BoyBestSeller' and method 'onRankViewClick'");
    target.view_BoyBestSeller = view;
    boyBestSellerClick = view;
    // The debouncing listener drops further clicks until the current one has been handled, so one
    // tap does not open the list screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Passes the clicked view rather than a field, so one handler serves all six cards.
        target.onRankViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_GirlBestSeller, "field 'view_GirlBestSeller' and method 'onRankViewClick'");
    target.view_GirlBestSeller = view;
    girlBestSellerClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRankViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_BoyPV, "field 'view_BoyPV' and method 'onRankViewClick'");
    target.view_BoyPV = view;
    boyPvClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRankViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_GirlPV, "field 'view_GirlPV' and method 'onRankViewClick'");
    target.view_GirlPV = view;
    girlPvClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRankViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_EndPV, "field 'view_EndPV' and method 'onRankViewClick'");
    target.view_EndPV = view;
    endPvClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRankViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_FreePV, "field 'view_FreePV' and method 'onRankViewClick'");
    target.view_FreePV = view;
    freePvClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRankViewClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null only at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.scrollView_Content = null;
    target.view_BoyBestSeller = null;
    target.view_GirlBestSeller = null;
    target.view_BoyPV = null;
    target.view_GirlPV = null;
    target.view_EndPV = null;
    target.view_FreePV = null;

    // Listeners are removed through the private copies, since the fragment's fields were nulled
    // just above.
    boyBestSellerClick.setOnClickListener(null);
    boyBestSellerClick = null;
    girlBestSellerClick.setOnClickListener(null);
    girlBestSellerClick = null;
    boyPvClick.setOnClickListener(null);
    boyPvClick = null;
    girlPvClick.setOnClickListener(null);
    girlPvClick = null;
    endPvClick.setOnClickListener(null);
    endPvClick = null;
    freePvClick.setOnClickListener(null);
    freePvClick = null;

    this.target = null;
  }
}
