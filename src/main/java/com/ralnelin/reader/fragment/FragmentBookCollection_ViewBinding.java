/*
 * Connects a bookshelf fragment to the views of its layout and routes user input back to it. The
 * constructor looks up each id in the source view, fails if a view is absent or of another type,
 * and stores it in a field of the target. It also attaches listeners: grid item clicks and long
 * clicks pass the item position to the fragment, and every other clickable view shares one menu
 * handler. Views that carry listeners are also kept here so that unbind can detach them. Build it
 * once on the UI thread with an inflated view, and call unbind once, because a second call throws.
 */
package com.ralnelin.reader.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnelin.reader.R;

public class FragmentBookCollection_ViewBinding<T extends FragmentBookCollection> implements Unbinder {
  /**
   * Set to null in unbind, which also marks the binding as cleared.
   */
  protected T target;

  /**
   * This field and the ones below hold each view that was given a listener, so unbind can remove
   * it. Where the target has a field for the same view, both refer to the same object.
   */
  private View viewBookshelf;

  private View viewSign;

  private View viewStateBtn;

  private View viewRefreshRoot;

  private View viewSelected;

  private View viewBookImageLeft;

  private View viewBookImageCenter;

  private View viewBookImageRight;

  private View viewDelete;

  @UiThread
  public FragmentBookCollection_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is not of the given class. The description string
    // only names the field in that error.
    target.swl_Refresh = Utils.findRequiredViewAsType(source, R.id.swl_Refresh, "field 'swl_Refresh'", SwipeRefreshLayout.class);
    target.sv_Content = Utils.findRequiredViewAsType(source, R.id.sv_Content, "field 'sv_Content'", ScrollView.class);
    // The grid is found untyped first because it is used both as a field and as a listener host.
    // castView then checks its type.
    view = Utils.findRequiredView(source, R.id.lv_bookshelf, "field 'collectionLv', method 'OnListItemClick', and method 'onListItemLongClick'");
    target.collectionLv = Utils.castView(view, R.id.lv_bookshelf, "field 'collectionLv'", GridView.class);
    viewBookshelf = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.OnListItemClick(p2);
      }
    });
    ((AdapterView<?>) view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Under AdapterView's contract, returning true consumes the long press so the matching
        // click is not delivered, and false lets it through.
        return target.onListItemLongClick(p2);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sign, "field 'rl_sign' and method 'OnMenuClick'");
    target.rl_sign = Utils.castView(view, R.id.rl_sign, "field 'rl_sign'", RelativeLayout.class);
    viewSign = view;
    // Debounced so that a rapid double tap calls OnMenuClick once. The handler must tell its
    // callers apart by the id of the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnMenuClick(p0);
      }
    });
    target.iv_SignStar = Utils.findRequiredViewAsType(source, R.id.iv_SignStar, "field 'iv_SignStar'", ImageView.class);
    target.iv_stateImage = Utils.findRequiredViewAsType(source, R.id.iv_stateImage, "field 'iv_stateImage'", ImageView.class);
    target.tv_stateContent = Utils.findRequiredViewAsType(source, R.id.tv_stateContent, "field 'tv_stateContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_stateBtn, "field 'tv_stateBtn' and method 'OnMenuClick'");
    target.tv_stateBtn = Utils.castView(view, R.id.tv_stateBtn, "field 'tv_stateBtn'", TextView.class);
    viewStateBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnMenuClick(p0);
      }
    });
    target.ll_root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'll_root'", LinearLayout.class);
    target.replace_book_root = Utils.findRequiredViewAsType(source, R.id.replace_book_root, "field 'replace_book_root'", LinearLayout.class);
    target.bottom_root_selected = Utils.findRequiredViewAsType(source, R.id.bottom_root_selected, "field 'bottom_root_selected'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_selected, "field 'iv_selected' and method 'OnMenuClick'");
    target.iv_selected = Utils.castView(view, R.id.iv_selected, "field 'iv_selected'", ImageView.class);
    viewSelected = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnMenuClick(p0);
      }
    });
    // Bound for clicks only; the fragment has no field for this view.
    view = Utils.findRequiredView(source, R.id.refresh_root, "method 'OnMenuClick'");
    viewRefreshRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnMenuClick(p0);
      }
    });
    // The same three image views are fetched again for the arrays below, so each one is both a
    // click target here and an array member there.
    view = Utils.findRequiredView(source, R.id.iv_BookImage_left, "method 'OnMenuClick'");
    viewBookImageLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnMenuClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_BookImage_center, "method 'OnMenuClick'");
    viewBookImageCenter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnMenuClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_BookImage_right, "method 'OnMenuClick'");
    viewBookImageRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnMenuClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_delete, "method 'OnMenuClick'");
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnMenuClick(p0);
      }
    });
    // Each array lists its views as left, center, right. Index 0 of every array therefore belongs
    // to the left slot, 1 to the center and 2 to the right.
    target.ivBookImages = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.iv_BookImage_left, "field 'ivBookImages'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_BookImage_center, "field 'ivBookImages'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_BookImage_right, "field 'ivBookImages'", ImageView.class));
    target.tvBookNames = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.tv_bookName_left, "field 'tvBookNames'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_bookName_center, "field 'tvBookNames'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_bookName_right, "field 'tvBookNames'", TextView.class));
    target.ivBookCollectionStates = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.iv_BookCollectionState_left, "field 'ivBookCollectionStates'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_BookCollectionState_center, "field 'ivBookCollectionStates'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_BookCollectionState_right, "field 'ivBookCollectionStates'", ImageView.class));
    target.rlRoots = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.rl_root_left, "field 'rlRoots'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.rl_root_center, "field 'rlRoots'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.rl_root_right, "field 'rlRoots'", RelativeLayout.class));
    target.cdViews = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.cd_left, "field 'cdViews'", CardView.class), 
        Utils.findRequiredViewAsType(source, R.id.cd_center, "field 'cdViews'", CardView.class), 
        Utils.findRequiredViewAsType(source, R.id.cd_right, "field 'cdViews'", CardView.class));
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here before anything is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing these fields keeps the fragment from holding views after its layout is gone; code
    // that reads them afterwards sees null.
    target.swl_Refresh = null;
    target.sv_Content = null;
    target.collectionLv = null;
    target.rl_sign = null;
    target.iv_SignStar = null;
    target.iv_stateImage = null;
    target.tv_stateContent = null;
    target.tv_stateBtn = null;
    target.ll_root = null;
    target.replace_book_root = null;
    target.bottom_root_selected = null;
    target.iv_selected = null;
    target.ivBookImages = null;
    target.tvBookNames = null;
    target.ivBookCollectionStates = null;
    target.rlRoots = null;
    target.cdViews = null;

    ((AdapterView<?>) viewBookshelf).setOnItemClickListener(null);
    ((AdapterView<?>) viewBookshelf).setOnItemLongClickListener(null);
    viewBookshelf = null;
    viewSign.setOnClickListener(null);
    viewSign = null;
    viewStateBtn.setOnClickListener(null);
    viewStateBtn = null;
    viewSelected.setOnClickListener(null);
    viewSelected = null;
    viewRefreshRoot.setOnClickListener(null);
    viewRefreshRoot = null;
    viewBookImageLeft.setOnClickListener(null);
    viewBookImageLeft = null;
    viewBookImageCenter.setOnClickListener(null);
    viewBookImageCenter = null;
    viewBookImageRight.setOnClickListener(null);
    viewBookImageRight = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;

    // Set last so the null check above recognises a repeat call.
    this.target = null;
  }
}
