/*
 * Binds the toolbar, pager and tab layout of a FragmentBookCity to their views in source, failing
 * at construction if any id is missing or has another type; unbind nulls those three fields, and
 * no listeners are installed.
 */
package com.ralnelin.reader.fragment;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnelin.reader.R;
import com.ralnelin.reader.widget.ReaderViewPager;

public class FragmentBookCity_ViewBinding<T extends FragmentBookCity> implements Unbinder {
    protected T target;

    @UiThread
    public FragmentBookCity_ViewBinding(T target, View source) {
        this.target = target;

        target.vp_Content = Utils.findRequiredViewAsType(source, R.id.vp_Content, "field 'vp_Content'", ReaderViewPager.class);
        target.tl_TabLayout = Utils.findRequiredViewAsType(source, R.id.tl_TabLayout, "field 'tl_TabLayout'", TabLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.vp_Content = null;
        target.tl_TabLayout = null;
        target.toolbar = null;

        this.target = null;
    }
}
