/*
 * Sends the user to the reply, notice and system message screens and marks each one with a tip
 * icon. The optional userPrompt extra supplies the counts and the system text; without it the
 * layout stays as it is. Each click records the current time in preferences, opens the chosen
 * screen and hides that screen's tip.
 */
package com.ralnelin.reader.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnelin.reader.R;
import com.ralnelin.reader.been.UserPrompt;
import com.ralnelin.reader.common.PreferenceUtils;
import com.ralnelin.reader.util.DateUtils;
import com.ralnelin.reader.util.ReaderUtils;
import com.ralnelin.reader.util.ViewUtils;
import com.zalnevex.autobundle.AutoBundle;
import com.zalnevex.autobundle.AutoBundleField;

/**
 * 消息管理
 */
public class MessageManagerActivity extends BaseActivity {

    @BindView(R.id.iv_MessageNoticeTip)
    ImageView iv_MessageNoticeTip;
    @BindView(R.id.iv_MessageReplyTip)
    ImageView iv_MessageReplyTip;
    @BindView(R.id.iv_MessageSystemTip)
    ImageView iv_MessageSystemTip;
    @BindView(R.id.tvMessageTip)
    TextView tvMessageTip;

    @AutoBundleField
    UserPrompt userPrompt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_manager);

        ButterKnife.bind(this);
        AutoBundle.bind(this);

        // userPrompt stays null when none was supplied, so showPrompt runs only when a prompt is
        // present.
        if (userPrompt != null) {
            showPrompt(userPrompt);
        }
    }

    @OnClick({R.id.rlMessageReply, R.id.rlMessageNotice, R.id.rlMessageSystem})
    public void onMenuClick(View v) {
        // Saved under USER_CONFIG and MESSAGE_NOTICE on every click, before the chosen screen
        // opens.
        PreferenceUtils.putLong(this, "USER_CONFIG", "MESSAGE_NOTICE",
                DateUtils.getCurrentTime());
        switch (v.getId()) {
            // 评论回复
            case R.id.rlMessageReply:
                ReaderUtils.startActivityWithTransition(this, MessageReplyNoticeActivity.class);
                // The tip is hidden here right away; showPrompt is not run again, so it stays
                // hidden for the life of this screen.
                ViewUtils.gone(iv_MessageReplyTip);
                break;
            // 通知
            case R.id.rlMessageNotice:
                ReaderUtils.startActivityWithTransition(this, MessageNoticeActivity.class);
                ViewUtils.gone(iv_MessageNoticeTip);
                break;
            // 系统消息
            case R.id.rlMessageSystem:
                ReaderUtils.startActivityWithTransition(this, MessageActivity.class);
                ViewUtils.gone(iv_MessageSystemTip);
                break;
        }
    }

    /**
     * 显示消息提示
     */
    private void showPrompt(UserPrompt userPrompt) {
        // Empty or null system text falls back to the empty_system_message string.
        if (TextUtils.isEmpty(userPrompt.getSystem_notice_msg())) {
            tvMessageTip.setText(R.string.empty_system_message);
        } else {
            tvMessageTip.setText(userPrompt.getSystem_notice_msg());
        }
        // Each tip shows only for a count above zero: a reply_notice of 3 shows the reply tip,
        // while 0 or a negative value hides it.
        iv_MessageNoticeTip.setVisibility(userPrompt.getMessage_notice() > 0 ? View.VISIBLE : View
                .GONE);
        iv_MessageReplyTip.setVisibility(userPrompt.getReply_notice() > 0 ? View.VISIBLE : View
                .GONE);
        iv_MessageSystemTip.setVisibility(userPrompt.getSystem_notice() > 0 ? View.VISIBLE : View
                .GONE);
    }
}
