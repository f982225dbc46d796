/*
 * Saves the user's sex as an int. The background step sends it with the user's encryptId to
 * editSex, and the post-execute step forwards the Result as message WHAT_EDIT_SEX. When the Result
 * reports success, the message data Bundle also holds the submitted value under the key "sex".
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
 * 保存用户性别
 */
public class EditSexTask extends BaseAsyncTask<Void, Void, Result> {
    public static final int WHAT_EDIT_SEX = 10216;

    private Handler handler;

    private int sex;

    public EditSexTask(Handler handler, int sex) {
        this.handler = handler;
        this.sex = sex;
    }

    @Override
    protected Result doInBackground(Void... params) {
        final Map<String, Object> map = ApiRequest.getCommonParams();
        map.put("encryptId", UserManager.getEncryptId());
        map.put("sex", this.sex);

        return ApiRequest.requestResultIfSuccess("User/editSex", map);
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        Message message = handler.obtainMessage(WHAT_EDIT_SEX, result);
        // A null result (no network, or a refusal) goes on without data.
        if(result != null && result.success) {
            Bundle bundle = new Bundle();
            // The value stored is the one this task sent, not one read back from the Result.
            bundle.putInt("sex", sex);
            message.setData(bundle);
        }

        message.sendToTarget();
    }
}
