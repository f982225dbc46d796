/*
 * Saves the user's birthday. The background step sends it with the user's encryptId to
 * editBirthday, and the post-execute step forwards the Result as message WHAT_EDIT_BIRTHDAY. When
 * the Result reports success, the message also carries the submitted birthday string in its data
 * Bundle under the key "birthday".
 */
package com.ralnelin.reader.logic;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.data.user.UserManager;
import com.minggo.pluto.f.BaseAsyncTask;

import java.util.Map;

/**
 * 保存生日
 */
public class EditBirthdayTask extends BaseAsyncTask<Void, Void, Result> {
    public static final int WHAT_EDIT_BIRTHDAY = 10217;

    private Handler handler;

    private String birthday;

    public EditBirthdayTask(Handler handler, String birthday) {
        this.handler = handler;
        this.birthday = birthday;
    }

    @Override
    protected Result doInBackground(Void... params) {
        final Map<String, Object> map = ApiRequest.getCommonParams();
        map.put("encryptId", UserManager.getEncryptId());
        map.put("birthday", this.birthday);

        return ApiRequest.requestResultIfSuccess("User/editBirthday", map);
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        // The message is obtained first and sent only after the optional Bundle is attached, so
        // the data is already in place when the Handler receives it.
        Message message = handler.obtainMessage(WHAT_EDIT_BIRTHDAY, result);
        // A null result (no network, or a refusal) goes on without data.
        if(result != null && result.success) {
            Bundle bundle = new Bundle();
            bundle.putString("birthday", birthday);
            message.setData(bundle);
        }
        message.sendToTarget();
    }
}
