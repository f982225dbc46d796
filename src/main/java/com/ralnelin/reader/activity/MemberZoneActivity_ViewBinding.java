/*
 * Looks up MemberZoneActivity's pager, container and five item rows in the given root view and
 * stores them on the activity, then clears those references again in unbind. Each lookup is
 * required, so a layout missing any of these ids throws while binding instead of leaving a null
 * field.
 */
package com.ralnelin.reader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnelin.reader.R;

public class MemberZoneActivity_ViewBinding<T extends MemberZoneActivity> implements Unbinder {
    protected T target;

    @UiThread
    public MemberZoneActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.vpMember = Utils.findRequiredViewAsType(source, R.id.vp_member, "field 'vpMember'", ViewPager.class);
        target.ll_container = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'll_container'", LinearLayout.class);
        // Array order follows the ids, so itemViews[0] is item_rl_one and itemViews[4] is
        // item_rl_five.
        target.itemViews = Utils.arrayOf(
                Utils.findRequiredViewAsType(source, R.id.item_rl_one, "field 'itemViews'", RelativeLayout.class),
                Utils.findRequiredViewAsType(source, R.id.item_rl_two, "field 'itemViews'", RelativeLayout.class),
                Utils.findRequiredViewAsType(source, R.id.item_rl_three, "field 'itemViews'", RelativeLayout.class),
                Utils.findRequiredViewAsType(source, R.id.item_rl_four, "field 'itemViews'", RelativeLayout.class),
                Utils.findRequiredViewAsType(source, R.id.item_rl_five, "field 'itemViews'", RelativeLayout.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.vpMember = null;
        target.ll_container = null;
        target.itemViews = null;

        // Clearing target last is what lets a repeat call be detected.
        this.target = null;
    }
}
