/*
 * Attaches the mobile registration screen's views to its activity. Three clickable views are bound
 * both as fields and to onMenuClick. The four inputs and four labels are gathered into arrays in a
 * fixed order. Lookups throw if an id is missing from the layout. unbind clears the fields,
 * removes the click listeners and the target, and throws if called again.
 */
package com.ralnelin.reader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnelin.reader.R;

public class MobileRegisterActivity_ViewBinding<T extends MobileRegisterActivity> implements Unbinder {
    protected T target;

    /**
     * The clickable views are kept here too, because unbind nulls the activity's fields before it
     * removes the listeners.
     */
    private View viewGetAuthCode;

    private View viewUsrRegister;

    private View viewUseAccountRegister;

    @UiThread
    public MobileRegisterActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the field and the click handler. castView then checks that the
        // view is a Button, naming the field in its error if not.
        view = Utils.findRequiredView(source, R.id.bt_GetAuthCode, "field 'bt_GetAuthCode' and method 'onMenuClick'");
        target.bt_GetAuthCode = Utils.castView(view, R.id.bt_GetAuthCode, "field 'bt_GetAuthCode'", Button.class);
        viewGetAuthCode = view;
        // Each click is debounced and passed to onMenuClick with the tapped view, which switches
        // on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenuClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_usr_register, "field 'bt_usr_register' and method 'onMenuClick'");
        target.bt_usr_register = Utils.castView(view, R.id.bt_usr_register, "field 'bt_usr_register'", Button.class);
        viewUsrRegister = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenuClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_UseAccountRegister, "field 'textView_UseAccountRegister' and method 'onMenuClick'");
        target.textView_UseAccountRegister = Utils.castView(view, R.id.tv_UseAccountRegister, "field 'textView_UseAccountRegister'", TextView.class);
        viewUseAccountRegister = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenuClick(v);
            }
        });
        // The array order sets the indices onMenuClick reads: 0 mobile, 1 auth code, 2 nickname, 3
        // password.
        target.edViews = Utils.arrayOf(
                Utils.findRequiredViewAsType(source, R.id.ed_Mobile, "field 'edViews'", EditText.class),
                Utils.findRequiredViewAsType(source, R.id.ed_AuthCode, "field 'edViews'", EditText.class),
                Utils.findRequiredViewAsType(source, R.id.ed_nickname, "field 'edViews'", EditText.class),
                Utils.findRequiredViewAsType(source, R.id.ed_password, "field 'edViews'", EditText.class));
        // Labels in the same order, so tvViews[i] pairs by index with edViews[i] when both are
        // passed to styleInputs.
        target.tvViews = Utils.arrayOf(
                Utils.findRequiredViewAsType(source, R.id.register_tvMobile, "field 'tvViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.register_tvAutoCode, "field 'tvViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.register_tvAccountName, "field 'tvViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.register_tvPwd, "field 'tvViews'", TextView.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.bt_GetAuthCode = null;
        target.bt_usr_register = null;
        target.textView_UseAccountRegister = null;
        target.edViews = null;
        target.tvViews = null;

        // Clearing the listeners drops the views' references to the anonymous classes that hold
        // target.
        viewGetAuthCode.setOnClickListener(null);
        viewGetAuthCode = null;
        viewUsrRegister.setOnClickListener(null);
        viewUsrRegister = null;
        viewUseAccountRegister.setOnClickListener(null);
        viewUseAccountRegister = null;

        // A null target marks the binding as cleared, and the check at the start of unbind tests
        // exactly this.
        this.target = null;
    }
}
