/*
 * Requests user prompts newer than the last notice time stored in preferences. When the reply
 * flags a new message, the task records an unread-feedback flag. The prompt object is then posted
 * under R.id.w_UserPrompt whether or not it is null.
 */
package com.ralnelin.reader.logic;

import android.content.Context;
import android.os.Handler;

import com.ralnelin.reader.R;
import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.UserPrompt;
import com.ralnelin.reader.common.PreferenceUtils;
import com.ralnelin.reader.common.ReaderApplication;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.util.ReaderUtils;
import com.minggo.pluto.f.BaseAsyncTask;

import java.util.Map;

/**
 * 用户消息（智能消息）
 */
public class UserPromptTask extends BaseAsyncTask<Void, Void, UserPrompt> {
    private Handler handler;
    private Context context;

    public UserPromptTask(Handler handler, Context context) {
        this.handler = handler;
        this.context = context;
    }

    @Override
    protected UserPrompt doInBackground(Void... params) {
        // With no stored time the default 0 is used, so the first request sends last_time "0".
        final long messageNoticeTime = PreferenceUtils.getLong(context, "USER_CONFIG", "MESSAGE_NOTICE", 0L);
        // The long is sent as its decimal string, so a stored 1500 becomes "1500".
        String lastTime = "" + messageNoticeTime;

        final Map<String, Object> map = ApiRequest.buildCommonParams();
        map.put("encryptId", UserManager.getEncryptId());
        map.put("last_time", lastTime);

        return ApiRequest.requestObjectOnline("User/getPrompt", map, UserPrompt.class);
    }

    @Override
    protected void onPostExecute(UserPrompt userPrompt) {
        super.onPostExecute(userPrompt);

        //保存意见反馈的消息提示
        if (userPrompt != null && userPrompt.isMsgNew()) {
            // The key is built by ReaderUtils.appendUserId from the fixed prefix. Only true is
            // ever written here, because the write is guarded by isMsgNew, so this task never
            // clears the flag.
            PreferenceUtils.putBoolean(ReaderApplication.getInstance(), ReaderUtils.appendUserId("USER_FEEDBACK_UNREAD_BOOL_"), userPrompt.isMsgNew());
        }

        handler.obtainMessage(R.id.w_UserPrompt, userPrompt).sendToTarget();
    }
}
