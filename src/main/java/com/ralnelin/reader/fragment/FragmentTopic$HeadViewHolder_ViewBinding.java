/*
 * Connects a HeadViewHolder to the views under a source view. The constructor looks up each view
 * by id and stores it in the matching holder field. It also sends clicks on llNotice and ivNotice
 * to the holder's onMenuClick through debouncing listeners. Those two clicked views are kept here
 * so that unbind can detach their listeners after it nulls the holder fields and the target. The
 * constructor must run on the UI thread, and unbind works only once; a second call throws.
 */
package com.ralnelin.reader.fragment;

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

public class FragmentTopic$HeadViewHolder_ViewBinding<T extends FragmentTopic.HeadViewHolder> implements Unbinder {
  protected T target;

  /**
   * Holds the llNotice view so unbind can remove its click listener after the holder field is
   * nulled.
   */
  private View view2131690127;

  private View view2131690128;

  @UiThread
  public FragmentTopic$HeadViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception instead of returning null when the id is absent
    // from source.
    target.setTopPanel = Utils.findRequiredViewAsType(source, R.id.setTop_Panel, "field 'setTopPanel'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.llNotice, "field 'llNotice' and method 'onMenuClick'");
    target.llNotice = Utils.castView(view, R.id.llNotice, "field 'llNotice'", LinearLayout.class);
    view2131690127 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClick(p0);
      }
    });
    target.tvAll = Utils.findRequiredViewAsType(source, R.id.tvAll, "field 'tvAll'", TextView.class);
    target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tvNotice, "field 'tvNotice'", TextView.class);
    target.rlNotice = Utils.findRequiredViewAsType(source, R.id.rlNotice, "field 'rlNotice'", RelativeLayout.class);
    target.rlAll = Utils.findRequiredViewAsType(source, R.id.rlAll, "field 'rlAll'", RelativeLayout.class);
    target.rlGood = Utils.findRequiredViewAsType(source, R.id.rlGood, "field 'rlGood'", RelativeLayout.class);
    target.tv_stateBtn = Utils.findRequiredViewAsType(source, R.id.tv_stateBtn, "field 'tv_stateBtn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivNotice, "field 'ivNotice' and method 'onMenuClick'");
    target.ivNotice = Utils.castView(view, R.id.ivNotice, "field 'ivNotice'", ImageView.class);
    view2131690128 = view;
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
    // target doubles as the bound flag: it is nulled at the end, so a second unbind call stops
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.setTopPanel = null;
    target.llNotice = null;
    target.tvAll = null;
    target.tvNotice = null;
    target.rlNotice = null;
    target.rlAll = null;
    target.rlGood = null;
    target.tv_stateBtn = null;
    target.ivNotice = null;

    view2131690127.setOnClickListener(null);
    view2131690127 = null;
    view2131690128.setOnClickListener(null);
    view2131690128 = null;

    this.target = null;
  }
}
