/*
 * Assigns the tab layout and view pager from the layout to the community fragment's fields, and
 * clears them again in unbind, which throws if called a second time.
 */
package com.ralnelin.reader.fragment;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnelin.reader.R;

public class FragmentCommunity_ViewBinding<T extends FragmentCommunity> implements Unbinder {
  protected T target;

  @UiThread
  public FragmentCommunity_ViewBinding(T target, View source) {
    this.target = target;

    // Both lookups throw if the id is missing or the view has another type.
    target.tl_CommunityTab = Utils.findRequiredViewAsType(source, R.id.tl_TabLayout, "field 'tl_CommunityTab'", TabLayout.class);
    target.vp_collection = Utils.findRequiredViewAsType(source, R.id.vp_Content, "field 'vp_collection'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tl_CommunityTab = null;
    target.vp_collection = null;

    this.target = null;
  }
}
