/*
 * Connects the search fragment's fields and click handlers to the views in its layout. The
 * constructor looks up each id in the source view, assigns the scroll view, tag view and four
 * grids to the target, and sends clicks on the four more views and the refresh view to
 * target.onClick. unbind must follow the constructor and may run only once, because it clears the
 * target's view fields and the click listeners set here.
 */
package com.ralnelin.reader.fragment;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.GridView;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnelin.reader.R;

import me.kaede.tagview.TagView;

public class FragmentChildSearch_ViewBinding<T extends FragmentChildSearch> implements Unbinder {
  protected T target;

  /**
   * These five views are kept only so that unbind can remove the click listeners set on them.
   */
  private View refreshView;

  private View maleMoreView;

  private View femaleMoreView;

  private View literatureMoreView;

  private View romanceMoreView;

  @UiThread
  public FragmentChildSearch_ViewBinding(T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from source or the view has another type,
    // so the layout must contain every one of these ids.
    target.scrollView_Content = Utils.findRequiredViewAsType(source, R.id.scrollView_Content, "field 'scrollView_Content'", ScrollView.class);
    target.tagView = Utils.findRequiredViewAsType(source, R.id.tagView, "field 'tagView'", TagView.class);
    target.gv_MaleCategory = Utils.findRequiredViewAsType(source, R.id.gv_MaleCategory, "field 'gv_MaleCategory'", GridView.class);
    target.gv_FemaleCategory = Utils.findRequiredViewAsType(source, R.id.gv_FemaleCategory, "field 'gv_FemaleCategory'", GridView.class);
    target.gv_LiteratureCategory = Utils.findRequiredViewAsType(source, R.id.gv_LiteratureCategory, "field 'gv_LiteratureCategory'", GridView.class);
    target.gv_RomanceCategory = Utils.findRequiredViewAsType(source, R.id.gv_RomanceCategory, "field 'gv_RomanceCategory'", GridView.class);
    view = Utils.findRequiredView(source, R.id.v_MaleMore, "method 'onClick'");
    maleMoreView = view;
    // The debouncing listener filters rapid repeated clicks and passes the view on through
    // doClick, so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_FemaleMore, "method 'onClick'");
    femaleMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_LiteratureMore, "method 'onClick'");
    literatureMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_RomanceMore, "method 'onClick'");
    romanceMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_Refresh, "method 'onClick'");
    refreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.scrollView_Content = null;
    target.tagView = null;
    target.gv_MaleCategory = null;
    target.gv_FemaleCategory = null;
    target.gv_LiteratureCategory = null;
    target.gv_RomanceCategory = null;

    // Listeners are removed before the references are dropped, so these views no longer call into
    // the fragment.
    maleMoreView.setOnClickListener(null);
    maleMoreView = null;
    femaleMoreView.setOnClickListener(null);
    femaleMoreView = null;
    literatureMoreView.setOnClickListener(null);
    literatureMoreView = null;
    romanceMoreView.setOnClickListener(null);
    romanceMoreView = null;
    refreshView.setOnClickListener(null);
    refreshView = null;

    this.target = null;
  }
}
