/*
 * Logs in as a visitor using this device's id. The constructor reads the id, and the background
 * step signs and sends the login request. On success it parses the returned User, stores its
 * encryptId under USER_CONFIG and saves the user through UserManager. The UI-thread step posts
 * MSG_USER_OK with the User, or MSG_USER_ERROR with a fixed message.
 */
package com.ralnelin.reader.logic;

import android.content.Context;
import android.os.Handler;

import com.ralnelin.reader.R;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.api.ApiClient;
import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.been.User;
import com.ralnelin.reader.common.ApiException;
import com.ralnelin.reader.common.AppConfig;
import com.ralnelin.reader.common.PreferenceUtils;
import com.ralnelin.reader.util.DeviceUtil;
import com.ralnelin.reader.util.Logger;
import com.ralnelin.reader.util.StringUtils2;
import com.minggo.pluto.f.BaseAsyncTask;

import java.util.Map;

/**
 * 游客登录任务
 */
public class VisitorLoginTask extends BaseAsyncTask<String, Void, User> {

    /**
     * Holds the raw response from the background step and stays null when the request throws
     * ApiException.
     */
    private Result result;

    private Handler handler;
    private Context context;
    private final String deviceId;

    public static final int MSG_USER_OK = 10001;
    public static final int MSG_USER_ERROR = 10002;

    public VisitorLoginTask(Handler handler, Context context) {
        this.handler = handler;
        this.context = context;

        // The device id is read once, on the thread that builds the task, and reused in
        // doInBackground.
        deviceId = DeviceUtil.getDeviceId(context);
        Logger.log("deviceId:%s", deviceId);
    }

    @Override
    protected User doInBackground(String... deviceIds) {
        Map<String, Object> paramsMap = ApiRequest.buildCommonParams();
        paramsMap.put("UUID", deviceId);
        paramsMap.put("pid", AppConfig.getInstance().getPid());
        // The sign is computed over the map as it stands, with the common params, UUID and pid but
        // before pass itself is put, so pass is not part of its own signature.
        paramsMap.put("pass", ApiRequest.getSignFromParams(paramsMap));

        User user = null;

        try {
            result = ApiClient.request("User/visitorLogin", paramsMap, false, true);
        } catch (ApiException e) {
            e.printStackTrace();
        }
        if (null != result && result.success && !StringUtils2.isEmpty(result.content)) {
            user = gson.fromJson(result.content, User.class);
            /*
             * 保存加密的user id
             */
            PreferenceUtils.putString(context, "USER_CONFIG", "encryptId", user.encryptId);
            UserManager.saveUser(context, user);
        }
        return user;
    }

    @Override
    protected void onPostExecute(User user) {
        super.onPostExecute(user);

        if (user != null) {
            handler.obtainMessage(MSG_USER_OK, user).sendToTarget();
        } else {
            // Every failure ends here with the network-not-connected text: a thrown exception, a
            // server refusal or empty content.
            handler.obtainMessage(MSG_USER_ERROR, context.getResources().getString(R.string.network_not_connected)).sendToTarget();
        }
    }
}
