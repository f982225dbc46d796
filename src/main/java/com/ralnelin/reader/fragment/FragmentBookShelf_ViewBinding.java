/*
 * Connects a FragmentBookShelf to its inflated layout. The constructor looks up the tab strip,
 * pager and toolbar in the source view by id and assigns them to the fragment's fields, and unbind
 * later clears those fields.
 */
package com.ralnelin.reader.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnelin.reader.R;

public class FragmentBookShelf_ViewBinding<T extends FragmentBookShelf> implements Unbinder {
  protected T target;

  @UiThread
  public FragmentBookShelf_ViewBinding(T target, View source) {
    this.target = target;

    target.tl_BookShelfTab = Utils.findRequiredViewAsType(source, R.id.tl_TabLayout, "field 'tl_BookShelfTab'", TabLayout.class);
    target.vp_collection = Utils.findRequiredViewAsType(source, R.id.vp_Content, "field 'vp_collection'", ViewPager.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails instead of silently doing
    // nothing. The target is cleared last for this reason.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tl_BookShelfTab = null;
    target.vp_collection = null;
    target.toolbar = null;

    this.target = null;
  }
}
