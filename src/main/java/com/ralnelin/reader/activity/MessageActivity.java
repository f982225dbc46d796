/*
 * Lists system messages and lets the user delete one or all of them. MessageListTask loads the
 * list on create. Results and delete outcomes come back to handleMessage by what code, which
 * updates messages and then the adapter. The adapter gets this activity as its click listener, and
 * the clicked view's tag holds the row index read in onClick. After any successful delete, the
 * message cache is cleared so the next load asks again.
 */
package com.ralnelin.reader.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnelin.reader.R;
import com.ralnelin.reader.adapter.MessageAdapter;
import com.ralnelin.reader.been.MyMessage;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.logic.DeleteMessageTask;
import com.ralnelin.reader.logic.MessageListTask;
import com.ralnelin.reader.util.ReaderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息列表
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener {

    /** 用于显示，系统消息列表 */
    @BindView(R.id.lv_Message)
    ListView lv_Message;
    /** 没有数据界面 */
    @BindView(R.id.rl_Error)
    RelativeLayout rl_Error;
    /** ErrorTip */
    @BindView(R.id.tv_ErrorMsg)
    TextView tv_ErrorMsg;
    /** 消息适配器 */
    private MessageAdapter adapter;
    /** 消息 */
    private List<MyMessage> messages = new ArrayList<>();
    /** 选择索引 */
    private int selectedPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_message);
	ButterKnife.bind(this);
	initViews();
	loadMessages();
    }

    /** 初始化界面 */
    private void initViews() {
	// 提示消息
	tv_ErrorMsg.setText(R.string.no_message);
	// While the list is empty, ListView shows rl_Error instead, so an empty result needs no extra
	// handling.
	lv_Message.setEmptyView(rl_Error);
    }

    /** 请求消息列表 */
    private void loadMessages() {
	new MessageListTask(getHandler()).execute();
    }

    /** 删除消息 */
    private void deleteMessage(int messgaeId) {
	// The loading dialog opened here is closed at the top of handleMessage, for any message.
	showLoadingById(R.string.deleting_collection);
	new DeleteMessageTask(getHandler(), messgaeId).execute();
    }

    /** 刷新 */
    private void refreshAdapter() {
	// 显示界面
	if (adapter == null) {
	    adapter = new MessageAdapter(this, messages, this);
	    lv_Message.setAdapter(adapter);
	} else {
	    adapter.notifyDataSetChanged();
	}
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
	// Inflate the menu; this adds items to the action bar if it is present.
	getMenuInflater().inflate(R.menu.read_history, menu);
	return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
	// Handle item selection
	boolean processed = true;
	switch (item.getItemId()) {
	case R.id.action_delete://删除全部消息
	    if (messages != null && !messages.isEmpty()) {
		// Passes -1 instead of a message id; nothing is sent when there is nothing to delete.
		deleteMessage(-1);
	    }
	    break;
	default:
	    processed = super.onOptionsItemSelected(item);
	}
	return processed;
    }

    @Override
    public void handleMessage(Message msg) {
	super.handleMessage(msg);
	hideLoadingDialog();
	switch (msg.what) {
	case MessageListTask.MSG_LIST_WHAT:// 消息获取成功
	    // Without a list payload the old messages stay, but the adapter is still created or
	    // refreshed.
	    if (ReaderUtils.hasListPayload(msg)) {
		messages.clear();
		messages.addAll((List<MyMessage>) msg.obj);
	    }
	    refreshAdapter();
	    break;
	case DeleteMessageTask.DELETE_ONE_MSG_WHAT:// 删除单条消息
	    if (msg.obj != null && ((Result) msg.obj).success) {
		// selectedPosition was set in onClick; the size check guards against the list having
		// shrunk since then.
		if (messages.size() > selectedPosition) {
		    messages.remove(selectedPosition);
		    // 下次刷新重新请求列表
		    MessageListTask.clearMessageCache();
		    refreshAdapter();
		}
	    }
	    break;
	case DeleteMessageTask.DELETE_ALL_MSG_WHAT:// 删除全部消息
	    if (msg.obj != null && ((Result) msg.obj).success) {
		messages.clear();
		MessageListTask.clearMessageCache();
		refreshAdapter();
	    }
	    break;
	default:
	    break;
	}
    }

    @Override
    public void onClick(View v) {// 删除单个系统消息
	// The tag must be an Integer or the cast throws; an index past the end sends no request.
	selectedPosition = (Integer) v.getTag();
	if (messages.size() > selectedPosition) {
	    deleteMessage(messages.get(selectedPosition).id);
	}
    }
}
