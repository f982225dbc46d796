/*
 * Binds OrderActivity's nine display views and two submit buttons by id, and sends clicks on both
 * buttons to onMenuClick. Each button is found once as a View and then cast to Button for the
 * activity field. The binding keeps the raw view so that unbind can detach its listener. unbind
 * clears every field and listener and then target; calling it again throws IllegalStateException.
 */
package com.ralnelin.reader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnelin.reader.R;

public class OrderActivity_ViewBinding<T extends OrderActivity> implements Unbinder {
    protected T target;

    /**
     * Kept here so that unbind can remove the two click listeners.
     */
    private View submitOrderView;
    private View submitOrderAllView;

    @UiThread
    public OrderActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.cb_AutoBuy = Utils.findRequiredViewAsType(source, R.id.cb_AutoBuy, "field 'cb_AutoBuy'", CheckBox.class);
        target.tv_order_chapters1 = Utils.findRequiredViewAsType(source, R.id.tv_order_chapters1, "field 'tv_order_chapters1'", TextView.class);
        target.tv_OrderChapters = Utils.findRequiredViewAsType(source, R.id.tv_OrderChapters, "field 'tv_OrderChapters'", TextView.class);
        target.tv_order_words1 = Utils.findRequiredViewAsType(source, R.id.tv_order_words1, "field 'tv_order_words1'", TextView.class);
        target.tv_OrderWords = Utils.findRequiredViewAsType(source, R.id.tv_OrderWords, "field 'tv_OrderWords'", TextView.class);
        target.tv_Prompt = Utils.findRequiredViewAsType(source, R.id.tv_Prompt, "field 'tv_Prompt'", TextView.class);
        target.tv_Balance = Utils.findRequiredViewAsType(source, R.id.tv_Balance, "field 'tv_Balance'", TextView.class);
        target.tv_need_gold1 = Utils.findRequiredViewAsType(source, R.id.tv_need_gold1, "field 'tv_need_gold1'", TextView.class);
        target.tv_NeedGold = Utils.findRequiredViewAsType(source, R.id.tv_NeedGold, "field 'tv_NeedGold'", TextView.class);
        // One lookup serves both the field and the click handler, so the description names both
        // for the error raised when the view is missing.
        view = Utils.findRequiredView(source, R.id.bt_SubmitOrder, "field 'bt_SubmitOrder' and method 'onMenuClick'");
        // castView throws if the view found is not a Button.
        target.bt_SubmitOrder = Utils.castView(view, R.id.bt_SubmitOrder, "field 'bt_SubmitOrder'", Button.class);
        submitOrderView = view;
        // The debouncing listener drops a repeat tap that arrives before clicks are re-enabled on
        // the main thread.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenuClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_SubmitOrderAll, "field 'bt_SubmitOrderAll' and method 'onMenuClick'");
        target.bt_SubmitOrderAll = Utils.castView(view, R.id.bt_SubmitOrderAll, "field 'bt_SubmitOrderAll'", Button.class);
        submitOrderAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenuClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.cb_AutoBuy = null;
        target.tv_order_chapters1 = null;
        target.tv_OrderChapters = null;
        target.tv_order_words1 = null;
        target.tv_OrderWords = null;
        target.tv_Prompt = null;
        target.tv_Balance = null;
        target.tv_need_gold1 = null;
        target.tv_NeedGold = null;
        target.bt_SubmitOrder = null;
        target.bt_SubmitOrderAll = null;

        // Removing the listener stops the button from holding the anonymous listener that captures
        // target.
        submitOrderView.setOnClickListener(null);
        submitOrderView = null;
        submitOrderAllView.setOnClickListener(null);
        submitOrderAllView = null;

        // Nulled last, so the null check at the top catches a second unbind.
        this.target = null;
    }
}
