/*
 * Binds IndexActivity's viewPager and tl_TabLayout fields to views found under the given root, and
 * clears them again on unbind.
 */
package com.ralnelin.reader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnelin.reader.R;
import com.ralnelin.reader.widget.ReaderViewPager;

public class IndexActivity_ViewBinding<T extends IndexActivity> implements Unbinder {
    protected T target;

    @UiThread
    public IndexActivity_ViewBinding(T target, View view) {
        this.target = target;

        // Looks up the id and casts the view to the given class; the field description names the
        // field in the error when the view is absent.
        target.viewPager = Utils.findRequiredViewAsType(view, R.id.vp_index, "field 'viewPager'", ReaderViewPager
                .class);
        target.tl_TabLayout = Utils.findRequiredViewAsType(view, R.id.tl_TabLayout, "field 'tl_TabLayout'",
                TabLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is nulled after the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.viewPager = null;
        target.tl_TabLayout = null;

        this.target = null;
    }
}
