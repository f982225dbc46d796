/*
 * Connects a MyAccountActivity's view fields to the views in its layout and sends taps on six
 * clickable views to the activity's one onClick method. The constructor looks up each required
 * view by id. It assigns eight of them to fields on the target and keeps the six clickable ones in
 * private fields, because unbind needs them to detach their listeners. unbind undoes all of this
 * once; a second call throws because target has already been cleared.
 */
package com.ralnelin.reader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnelin.reader.R;

public class MyAccountActivity_ViewBinding<T extends MyAccountActivity> implements Unbinder {
    /**
     * Set by the constructor and nulled at the end of unbind; a null value marks a binding that is
     * already cleared.
     */
    protected T target;

    /**
     * The activity has no fields for these clickable rows, so the binding holds them itself for
     * unbind.
     */
    private View editAvatarView;
    private View editNicknameView;
    private View sexView;
    private View birthdayView;
    private View editMobileView;
    private View logoutView;

    @UiThread
    public MyAccountActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // One local is reused for each clickable view before it is copied into its own field.
        View view;
        // findRequiredViewAsType throws when the id is absent from source or the view has the
        // wrong type; the quoted text names the field in that error.
        target.iv_UserFace = Utils.findRequiredViewAsType(source, R.id.iv_UserFace, "field 'iv_UserFace'", ImageView.class);
        target.tv_Nickname = Utils.findRequiredViewAsType(source, R.id.tv_Nickname, "field 'tv_Nickname'", TextView.class);
        target.tv_Sex = Utils.findRequiredViewAsType(source, R.id.tv_Sex, "field 'tv_Sex'", TextView.class);
        target.tv_Birthday = Utils.findRequiredViewAsType(source, R.id.tv_Birthday, "field 'tv_Birthday'", TextView.class);
        target.tv_Mobile = Utils.findRequiredViewAsType(source, R.id.tv_Mobile, "field 'tv_Mobile'", TextView.class);
        target.ll_RegisterTypePanel = Utils.findRequiredViewAsType(source, R.id.ll_RegisterTypePanel, "field 'll_RegisterTypePanel'", LinearLayout.class);
        target.iv_RegisterType = Utils.findRequiredViewAsType(source, R.id.iv_RegisterType, "field 'iv_RegisterType'", ImageView.class);
        target.userAccountId = Utils.findRequiredViewAsType(source, R.id.user_account_id, "field 'userAccountId'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_EditAvatar, "method 'onClick'");
        editAvatarView = view;
        // ButterKnife's debouncing listener drops a repeat click that arrives before the main
        // thread re-enables clicks, so a fast double tap calls onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All six views call the same target.onClick, so the activity must tell them apart
                // by v's id.
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_EditNickname, "method 'onClick'");
        editNicknameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_Sex, "method 'onClick'");
        sexView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_Birthday, "method 'onClick'");
        birthdayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_EditMobile, "method 'onClick'");
        editMobileView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_Logout, "method 'onClick'");
        logoutView = view;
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
        // Throws instead of returning quietly, so a double unbind shows up at once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.iv_UserFace = null;
        target.tv_Nickname = null;
        target.tv_Sex = null;
        target.tv_Birthday = null;
        target.tv_Mobile = null;
        target.ll_RegisterTypePanel = null;
        target.iv_RegisterType = null;
        target.userAccountId = null;

        // Each listener is removed before its reference is dropped, so the view no longer holds an
        // anonymous listener that captures target.
        editAvatarView.setOnClickListener(null);
        editAvatarView = null;
        editNicknameView.setOnClickListener(null);
        editNicknameView = null;
        sexView.setOnClickListener(null);
        sexView = null;
        birthdayView.setOnClickListener(null);
        birthdayView = null;
        editMobileView.setOnClickListener(null);
        editMobileView = null;
        logoutView.setOnClickListener(null);
        logoutView = null;

        // Nulled last, so the null check at the top catches any later call.
        this.target = null;
    }
}
