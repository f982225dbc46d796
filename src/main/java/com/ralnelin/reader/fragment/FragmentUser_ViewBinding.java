/*
 * Connects FragmentUser's layout to its fields and click handlers. The constructor looks up each
 * view by id and assigns the typed ones to target fields. It also attaches debouncing click
 * listeners that forward to the target's onClick methods, and keeps the views carrying a listener
 * in this class's own fields. unbind may run only once; it nulls the target fields, detaches each
 * stored listener and drops the target.
 */
package com.ralnelin.reader.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnelin.reader.R;

public class FragmentUser_ViewBinding<T extends FragmentUser> implements Unbinder {
    /**
     * Held only until unbind. The click handlers do not read this field; they go through the
     * target captured in the constructor.
     */
    protected T target;

    /**
     * Views that got a click listener, kept so unbind can remove it. Several of them, such as the
     * rl_ panels, have no matching field on the target, so these references are the only way back
     * to them.
     */
    private View ibChannelGiftView;
    private View tvSignInView;
    private View tvMemberStateView;
    private View tvMonthlyMemberView;
    private View tvIntegralView;
    private View tvReadDayView;
    private View tvRecommendView;
    private View tvGoldView;
    private View rlCenterPanelView;
    private View rlRechargeView;
    private View rlVipMemberView;
    private View rlConsumeView;
    private View rlPropStoreView;
    private View tvRechargeTipView;
    private View rlUserGuideView;
    private View rlSettingView;
    private View rlDownloadMissionView;
    private View rlWritingView;
    private View rlMessageView;

    /**
     * Must run on the UI thread, as marked. target is final so the anonymous listeners can capture
     * it. They call it directly and never read this.target, which is why unbind has to detach them
     * rather than rely on clearing the field.
     */
    @UiThread
    public FragmentUser_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the quoted description if the id is missing from the layout.
        // castView fails if the view is not an ImageButton. The layout and the field types must
        // therefore stay in step.
        view = Utils.findRequiredView(source, R.id.ib_ChannelGift, "field 'ib_ChannelGift' and method 'onClickChannelGift'");
        target.ib_ChannelGift = Utils.castView(view, R.id.ib_ChannelGift, "field 'ib_ChannelGift'", ImageButton.class);
        ibChannelGiftView = view;
        // The debouncing wrapper drops a click that arrives too soon after another and otherwise
        // calls doClick. onClickChannelGift takes no view, unlike most handlers here.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickChannelGift();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_SignIn, "field 'tv_SignIn' and method 'onClickSignIn'");
        target.tv_SignIn = Utils.castView(view, R.id.tv_SignIn, "field 'tv_SignIn'", TextView.class);
        tvSignInView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSignIn(p0);
            }
        });
        // These views get no listener, so each is found and cast in one step and needs no stored
        // reference.
        target.rl_TopPanel = Utils.findRequiredViewAsType(source, R.id.rl_TopPanel, "field 'rl_TopPanel'", RelativeLayout.class);
        target.iv_UserFace = Utils.findRequiredViewAsType(source, R.id.iv_UserFace, "field 'iv_UserFace'", ImageView.class);
        target.tv_UserName = Utils.findRequiredViewAsType(source, R.id.tv_UserName, "field 'tv_UserName'", TextView.class);
        target.tv_LoginTips = Utils.findRequiredViewAsType(source, R.id.tv_LoginTips, "field 'tv_LoginTips'", TextView.class);
        target.iv_MemberBorder = Utils.findRequiredViewAsType(source, R.id.iv_MemberBorder, "field 'iv_MemberBorder'", ImageView.class);
        target.ll_UserIconPanel = Utils.findRequiredViewAsType(source, R.id.ll_UserIconPanel, "field 'll_UserIconPanel'", LinearLayout.class);
        // tv_member_state and tv_MonthlyMember both route to onClickMember. That method only
        // learns which one was tapped from the view passed as p0.
        view = Utils.findRequiredView(source, R.id.tv_member_state, "field 'tvMemberState' and method 'onClickMember'");
        target.tvMemberState = Utils.castView(view, R.id.tv_member_state, "field 'tvMemberState'", TextView.class);
        tvMemberStateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickMember(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_MonthlyMember, "field 'tv_MonthlyMember' and method 'onClickMember'");
        target.tv_MonthlyMember = Utils.castView(view, R.id.tv_MonthlyMember, "field 'tv_MonthlyMember'", TextView.class);
        tvMonthlyMemberView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickMember(p0);
            }
        });
        target.ll_UserInfoPanel = Utils.findRequiredViewAsType(source, R.id.ll_UserInfoPanel, "field 'll_UserInfoPanel'", LinearLayout.class);
        // Four labels (integral, read day, recommend, gold) share onClickUserInfoLabel in the same
        // way, each passing itself as p0.
        view = Utils.findRequiredView(source, R.id.tv_integral, "field 'tv_integral' and method 'onClickUserInfoLabel'");
        target.tv_integral = Utils.castView(view, R.id.tv_integral, "field 'tv_integral'", TextView.class);
        tvIntegralView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickUserInfoLabel(p0);
            }
        });
        // The field name and the id differ here: tv_ReadDay is found at R.id.tv_ReadDayLabel.
        // tv_Recommend and tv_Gold below work the same way, so renaming either side means changing
        // the lookup too.
        view = Utils.findRequiredView(source, R.id.tv_ReadDayLabel, "field 'tv_ReadDay' and method 'onClickUserInfoLabel'");
        target.tv_ReadDay = Utils.castView(view, R.id.tv_ReadDayLabel, "field 'tv_ReadDay'", TextView.class);
        tvReadDayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickUserInfoLabel(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_RecommendLabel, "field 'tv_Recommend' and method 'onClickUserInfoLabel'");
        target.tv_Recommend = Utils.castView(view, R.id.tv_RecommendLabel, "field 'tv_Recommend'", TextView.class);
        tvRecommendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickUserInfoLabel(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_GoldLabel, "field 'tv_Gold' and method 'onClickUserInfoLabel'");
        target.tv_Gold = Utils.castView(view, R.id.tv_GoldLabel, "field 'tv_Gold'", TextView.class);
        tvGoldView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickUserInfoLabel(p0);
            }
        });
        // The tip and badge views below are display-only and get no click listener.
        target.tv_RechargeGif_Tip = Utils.findRequiredViewAsType(source, R.id.tv_RechargeGif_Tip, "field 'tv_RechargeGif_Tip'", TextView.class);
        target.tv_VIPMember_Tip = Utils.findRequiredViewAsType(source, R.id.tv_VIPMember_Tip, "field 'tv_VIPMember_Tip'", TextView.class);
        target.tv_Help_Tip = Utils.findRequiredViewAsType(source, R.id.tv_Help_Tip, "field 'tv_Help_Tip'", TextView.class);
        target.iv_Help_new = Utils.findRequiredViewAsType(source, R.id.iv_Help_new, "field 'iv_Help_new'", ImageView.class);
        target.iv_DownloadMission_new = Utils.findRequiredViewAsType(source, R.id.iv_DownloadMission_new, "field 'iv_DownloadMission_new'", ImageView.class);
        target.tv_PropStore_Tip = Utils.findRequiredViewAsType(source, R.id.tv_PropStore_Tip, "field 'tv_PropStore_Tip'", TextView.class);
        target.tv_WritingTip = Utils.findRequiredViewAsType(source, R.id.tv_WritingTip, "field 'tv_WritingTip'", TextView.class);
        target.iv_MessageTip = Utils.findRequiredViewAsType(source, R.id.iv_MessageTip, "field 'iv_MessageTip'", ImageView.class);
        // rl_CenterPanel is bound only for its click. No target field is set, and onClickUserInfo
        // is called without the view.
        view = Utils.findRequiredView(source, R.id.rl_CenterPanel, "method 'onClickUserInfo'");
        rlCenterPanelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickUserInfo();
            }
        });
        // Five views share onClickUserCard1: rl_Recharge, rl_VIPMember, rl_Consume, rl_PropStore
        // and tv_Recharge_Tip. The handler receives which one was tapped only as p0.
        view = Utils.findRequiredView(source, R.id.rl_Recharge, "method 'onClickUserCard1'");
        rlRechargeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickUserCard1(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_VIPMember, "method 'onClickUserCard1'");
        rlVipMemberView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickUserCard1(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_Consume, "method 'onClickUserCard1'");
        rlConsumeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickUserCard1(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_PropStore, "method 'onClickUserCard1'");
        rlPropStoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickUserCard1(p0);
            }
        });
        // tv_Recharge_Tip is a tip text, yet it feeds the same handler as the cards above and
        // passes itself as p0.
        view = Utils.findRequiredView(source, R.id.tv_Recharge_Tip, "method 'onClickUserCard1'");
        tvRechargeTipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickUserCard1(p0);
            }
        });
        // rl_UserGuide, rl_Setting and rl_DownloadMission share onClickUserCard2, each passing
        // itself.
        view = Utils.findRequiredView(source, R.id.rl_UserGuide, "method 'onClickUserCard2'");
        rlUserGuideView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickUserCard2(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_Setting, "method 'onClickUserCard2'");
        rlSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickUserCard2(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_DownloadMission, "method 'onClickUserCard2'");
        rlDownloadMissionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickUserCard2(p0);
            }
        });
        // rl_Writing and rl_Message share onClickUserCard3.
        view = Utils.findRequiredView(source, R.id.rl_Writing, "method 'onClickUserCard3'");
        rlWritingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickUserCard3(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_Message, "method 'onClickUserCard3'");
        rlMessageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickUserCard3(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second call throws, since the target reference is cleared at the end of the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        // Nulls each target field assigned in the constructor, so the fragment holds none of these
        // views after unbind.
        target.ib_ChannelGift = null;
        target.tv_SignIn = null;
        target.rl_TopPanel = null;
        target.iv_UserFace = null;
        target.tv_UserName = null;
        target.tv_LoginTips = null;
        target.iv_MemberBorder = null;
        target.ll_UserIconPanel = null;
        target.tvMemberState = null;
        target.tv_MonthlyMember = null;
        target.ll_UserInfoPanel = null;
        target.tv_integral = null;
        target.tv_ReadDay = null;
        target.tv_Recommend = null;
        target.tv_Gold = null;
        target.tv_RechargeGif_Tip = null;
        target.tv_VIPMember_Tip = null;
        target.tv_Help_Tip = null;
        target.iv_Help_new = null;
        target.iv_DownloadMission_new = null;
        target.tv_PropStore_Tip = null;
        target.tv_WritingTip = null;
        target.iv_MessageTip = null;

        // Each listener is removed before its view reference is dropped. The listeners capture
        // target directly, so a listener left attached would still pass clicks to the fragment
        // after unbind.
        ibChannelGiftView.setOnClickListener(null);
        ibChannelGiftView = null;
        tvSignInView.setOnClickListener(null);
        tvSignInView = null;
        tvMemberStateView.setOnClickListener(null);
        tvMemberStateView = null;
        tvMonthlyMemberView.setOnClickListener(null);
        tvMonthlyMemberView = null;
        tvIntegralView.setOnClickListener(null);
        tvIntegralView = null;
        tvReadDayView.setOnClickListener(null);
        tvReadDayView = null;
        tvRecommendView.setOnClickListener(null);
        tvRecommendView = null;
        tvGoldView.setOnClickListener(null);
        tvGoldView = null;
        rlCenterPanelView.setOnClickListener(null);
        rlCenterPanelView = null;
        rlRechargeView.setOnClickListener(null);
        rlRechargeView = null;
        rlVipMemberView.setOnClickListener(null);
        rlVipMemberView = null;
        rlConsumeView.setOnClickListener(null);
        rlConsumeView = null;
        rlPropStoreView.setOnClickListener(null);
        rlPropStoreView = null;
        tvRechargeTipView.setOnClickListener(null);
        tvRechargeTipView = null;
        rlUserGuideView.setOnClickListener(null);
        rlUserGuideView = null;
        rlSettingView.setOnClickListener(null);
        rlSettingView = null;
        rlDownloadMissionView.setOnClickListener(null);
        rlDownloadMissionView = null;
        rlWritingView.setOnClickListener(null);
        rlWritingView = null;
        rlMessageView.setOnClickListener(null);
        rlMessageView = null;

        // Cleared last, so the check at the top rejects any later call.
        this.target = null;
    }
}
