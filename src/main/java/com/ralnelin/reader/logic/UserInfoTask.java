/*
 * Fetches a user's profile for the given encryptId and parses the one reply into two objects: a
 * User, returned from the background step, and a UserExtra kept in a field. The post-execute step
 * then posts two messages in order, WHAT_USER_INFO with the User followed by WHAT_USER_EXTRA with
 * the UserExtra.
 */
package com.ralnelin.reader.logic;

import android.os.Handler;

import com.ralnelin.reader.api.ApiClient;
import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.been.User;
import com.ralnelin.reader.been.UserExtra;
import com.ralnelin.reader.common.ApiException;
import com.ralnelin.reader.util.StringUtils2;
import com.minggo.pluto.f.BaseAsyncTask;

import java.util.Map;

/**
 * 获取用户信息和用户等级信息
 */
public class UserInfoTask extends BaseAsyncTask<String, Void, User> {
    public static final int WHAT_USER_INFO = 1005;

    public static final int WHAT_USER_EXTRA = 1006;

    private Handler handler;

    private String encryptId;

    private Result result;

    private User user;

    private UserExtra userExtra;

    public UserInfoTask(Handler handler, String encryptId) {
        this.handler = handler;
        this.encryptId = encryptId;
    }

    @Override
    protected User doInBackground(String... params) {
        final Map<String, Object> param = ApiRequest.buildCommonParams();
        param.put("encryptId", this.encryptId);

        final String method = "User/getUserInfo";

        try {
            result = ApiClient.request(method, param, false, true);
        } catch (ApiException e) {
            e.printStackTrace();
        }

        // Parsing runs only for a successful Result with non-empty content. Otherwise user and
        // userExtra stay null, and both messages still go out with null objects.
        if (result != null && result.success && !StringUtils2.isEmpty(result.content)) {
            // The same JSON content is parsed twice, once per class, using the gson instance
            // inherited from the base task.
            user = gson.fromJson(result.content, User.class);
            userExtra = gson.fromJson(result.content, UserExtra.class);
        }

        return user;
    }

    @Override
    protected void onPostExecute(User user) {
        super.onPostExecute(user);

        handler.obtainMessage(WHAT_USER_INFO, user).sendToTarget();
        // userExtra reaches this step through the field, because the return value of the
        // background step carries only the User.
        handler.obtainMessage(WHAT_USER_EXTRA, userExtra).sendToTarget();
    }
}
