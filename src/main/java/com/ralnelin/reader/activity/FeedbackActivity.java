/*
 * Shows the user's feedback thread, sends new messages and offers a hidden panel of device info.
 * The thread comes from FeedbackListTask, either cached or fresh, and each send goes through
 * SendMsgTask; both replies arrive in handleMessage. The typed text is held in pendingContent
 * between the send and the reply. On success it is appended to the thread, and on failure it is
 * put back into the input.
 */
package com.ralnelin.reader.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnelin.reader.R;
import com.ralnelin.reader.adapter.FeedbackAdapter;
import com.ralnelin.reader.been.Feedback;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.common.ReaderApplication;
import com.ralnelin.reader.common.PreferenceUtils;
import com.ralnelin.reader.logic.SendMsgTask;
import com.ralnelin.reader.logic.FeedbackListTask;
import com.ralnelin.reader.util.StringUtils2;
import com.ralnelin.reader.util.ViewUtils;
import com.ralnelin.reader.util.ReaderUtils;
import com.ralnelin.reader.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends BaseActivity {
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.ed_input)
    EditText edInput;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.ll_DevPanel)
    protected View ll_DevPanel;
    @BindView(R.id.tv_Info)
    protected TextView tv_Info;
    /**
     * Created by refreshList on the first list reply or local append.
     */
    private FeedbackAdapter adapter;
    private List<Feedback> feedbacks = new ArrayList<>();

    /**
     * Set by validateInput and read again when the SendMsgTask reply arrives; the send button
     * stays disabled in between.
     */
    private String pendingContent;
    /** Root height less the list's height at the last layout. */
    private int lastHeightDiff;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);

        initViews();
        loadFeedbacks();
    }


    private void initViews() {
        rvContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The root taller than the list by over 100 px is taken as the keyboard being
                // open; then the list jumps to its last item, once per change of the list's
                // height (the jump itself lays the list out again).
                int heightDiff = rvContent.getRootView().getHeight() - rvContent.getHeight();
                boolean changed = heightDiff != lastHeightDiff;
                lastHeightDiff = heightDiff;
                if (heightDiff > 100 && changed) { // 说明键盘是弹出状态
                    if (adapter != null && adapter.getItemCount() > 0) {
                        rvContent.scrollToPosition(adapter.getItemCount() - 1);
                    }
                }
            }
        });

        // Clicking the title toggles the device-info panel and refreshes its text. Logging is
        // switched on here and stays on rather than toggling.
        ViewUtils.setTitleClickListener(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.visibilityToggle(ll_DevPanel);
                Logger.showLog = true;
                showToastMessage("log show:" + Logger.showLog);
                showDeviceInfo();
            }
        }, true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Device info is refreshed on every start as well as on each title click.
        showDeviceInfo();
    }

    private void loadFeedbacks() {
        new FeedbackListTask(getHandler()).execute();
    }

    public void sendFeedback() {
        // The input is cleared and the button disabled before the request. handleMessage
        // re-enables the button and restores the text on failure.
        if (validateInput()) {
            edInput.setText("");
            tvSend.setEnabled(false);
            new SendMsgTask(this, getHandler(), pendingContent, 2).execute();
        }
    }

    /**
     * Stores the text in pendingContent as a side effect, even when the text is empty and false is
     * returned.
     */
    public boolean validateInput() {
        pendingContent = edInput.getText().toString();
        if (StringUtils2.isEmpty(pendingContent)) {
            showToast(R.string.search_no_input);
            return false;
        }
        return true;
    }

    private void refreshList() {
        if (adapter == null) {
            adapter = new FeedbackAdapter(this, feedbacks);
            adapter.openLoadAnimation();
            rvContent.setLayoutManager(new LinearLayoutManager(this));
            rvContent.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Every refresh, including the first, scrolls to the newest item at the end of the list.
        if (adapter.getItemCount() > 0) {
            rvContent.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    public void setInputText(String text) {
        edInput.setText(text);
        // Places the cursor after the restored text.
        edInput.setSelection(edInput.length());
    }

    /**
     * Adds a successfully sent message to the local list instead of reloading the whole thread.
     */
    public void appendFeedback(String content) {
        Feedback feedback = new Feedback();
        feedback.content = content;
        feedback.type = 1;
        feedbacks.add(feedback);
        refreshList();
    }

    private void showDeviceInfo() {
        ReaderUtils.printDevInfo(this);
        String info = ReaderUtils.getDevInfo(this);
        tv_Info.setText(info);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case FeedbackListTask.MSG_FEEDBACK_LIST:
                // A null list keeps the current items but still redraws them.
                if (msg.obj != null) {
                    feedbacks.clear();
                    feedbacks.addAll((List<Feedback>) msg.obj);
                    // Only the network reply clears the per-user unread flag; the cached reply
                    // below leaves it untouched.
                    PreferenceUtils.putBoolean(ReaderApplication.getInstance(), ReaderUtils.appendUserId("USER_FEEDBACK_UNREAD_BOOL_"), false);
                }
                refreshList();
                break;
            case FeedbackListTask.MSG_FEEDBACK_CACHE:

                if (msg.obj != null) {
                    feedbacks.clear();
                    feedbacks.addAll((List<Feedback>) msg.obj);
                }
                refreshList();
                break;
            case SendMsgTask.MSG_ADD_MSG:
                // The button is re-enabled on every reply, whether it succeeds or fails.
                tvSend.setEnabled(true);
                if (msg.obj != null) {
                    Result result = (Result) msg.obj;
                    if (result.success) {
                        appendFeedback(pendingContent);
                    } else {
                        setInputText(pendingContent);
                        showToastMessage(result.errorMsg);
                    }
                } else {
                    // A null reply counts as a failed send: the text goes back into the input and
                    // a generic error is shown.
                    setInputText(pendingContent);
                    showToast(R.string.feedback_failed);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Replaces the default exit animation with a fade-in and a push to the right.
        overridePendingTransition(R.anim.alpha_in, R.anim.push_right_out);
    }

    @OnClick(R.id.tv_send)
    public void onClickSend() {
        sendFeedback();
        // Five clicks within 1000 ms send the device info as a message when no typed text went
        // out on this click.
        if (ReaderUtils.isRapidClick(1000, 5) && tvSend.isEnabled()) {
            edInput.setText(ReaderUtils.getDevInfo(this));
            sendFeedback();
        }
    }
}
