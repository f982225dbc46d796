/*
 * Logs in with a user name and password and reports the result to a Handler, possibly twice. login
 * first looks up the locally saved user for the given encryptId and, unless silent, sends it at
 * once under LOGIN_SUCCESS_WHAT, then calls the login endpoint. On a successful reply it parses
 * both a User and a UserExtra from the same content, stores the encryptId and, for plain accounts,
 * the user name, and saves the user. onPostExecute then sends a second success message plus the
 * extra data, or a failure message whose text depends on why the login failed.
 */
package com.ralnelin.reader.logic;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.ralnelin.reader.R;
import com.ralnelin.reader.api.ApiClient;
import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.been.User;
import com.ralnelin.reader.been.UserExtra;
import com.ralnelin.reader.common.ApiException;
import com.ralnelin.reader.common.AppConfig;
import com.ralnelin.reader.common.PreferenceUtils;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.util.DeviceUtil;
import com.ralnelin.reader.util.StringUtils2;
import com.minggo.pluto.f.BaseAsyncTask;

import java.util.Map;

/**
 * 用户登录
 */
public class UserLoginTask extends BaseAsyncTask<String, Void, User> {
	private Context context;
	private Handler handler;
	private String userName;
	private String password;
	/**
	 * Set on the background thread and read in onPostExecute to choose between network, parse and
	 * server error messages.
	 */
	private Result loginResult;
	//为true时不回调本地数据库中的用户
	private boolean silent;
	/**
	 * Starts as an empty object and is replaced only when a successful reply is parsed.
	 */
	private UserExtra userExtra = new UserExtra();

	/**
	 * These codes are resource ids, so handlers compare them with the R.id values rather than
	 * plain numbers.
	 */
	public static final int LOGIN_SUCCESS_WHAT = R.id.w_UserLoginSuccess;
	public static final int LOGIN_FAILED_WHAT = R.id.w_UserLoginFailed;
	public static final int LOGIN_SUCCESS_EXTRA_WHAT = R.id.w_UserLoginSuccessExtra;
	private String encryptId;

	public UserLoginTask(Context context, Handler handler, String userName,
			String password, String encryptId, boolean silent) {
		super();
		this.context = context;
		this.handler = handler;
		this.userName = userName;
		this.password = password;
		this.silent = silent;
		this.encryptId = encryptId;
	}

	private User login() {
		Map<String, Object> map = ApiRequest.buildCommonParams();
		map.put("user_name", userName);
		map.put("pass_word", password);
		map.put("encryptId", encryptId);
		map.put("UUID", DeviceUtil.getUuid(context));
		map.put("pid", AppConfig.getInstance().getPid());
		// The signature is taken after all fields are added, so it covers the encryptId and device
		// UUID too.
		map.put("pass", ApiRequest.getSignFromParams(map));
		User user = null;
		// The local lookup uses the encryptId passed in, which is also the one sent to the server.
		user = UserManager.getUser(context, encryptId);
		if(!this.silent)
		{
		    if (user != null) {
			    // 存入encryptId,先回调本地数据库中的用户
		    	PreferenceUtils.putString(context,"USER_CONFIG", "encryptId", user.encryptId);
			    // This message is sent from the background thread, so the handler may get the
			    // cached user before the network reply and then again after it.
			    handler.obtainMessage(LOGIN_SUCCESS_WHAT, user).sendToTarget();
		    }
		}
		try {
			// An ApiException is caught and leaves loginResult null, which onPostExecute reports
			// as a network failure.
			loginResult = ApiClient.request("User/login",map,false,true);
		}catch (ApiException e){
			e.printStackTrace();
		}

		if (loginResult!=null&&loginResult.success && !StringUtils2.isEmpty(loginResult.content)) {
			// The same JSON content feeds both objects, so UserExtra reads its own fields from the
			// login reply.
			user = gson.fromJson(loginResult.content,User.class);
			userExtra =  gson.fromJson(loginResult.content,UserExtra.class);
			// 存入encryptId
			PreferenceUtils.putString(context,"USER_CONFIG", "encryptId", user.encryptId);
			//非第三方登录且非游客时才存入用户名
			if(TextUtils.isEmpty(user.openid)&&user.getIsVistor()==0)
			{
				// A user with an openid, or a visitor, does not overwrite the stored user name.
				PreferenceUtils.putString(context,"USER_CONFIG", "username", user.userName);
			}

			UserManager.saveUser(context,user);
		}else {
			// On any failure the locally found user is dropped, so the caller gets null even if a
			// cached user was sent earlier.
			user = null;
		}
		return user;
	}

	@Override
	protected User doInBackground(String... params) {
		return login();
	}

	@Override
	protected void onPostExecute(User user) {
		super.onPostExecute(user);
		// A null reply means network failure; success with a null user means the content was
		// empty; any other reply passes the server's errorMsg.
		if (loginResult!=null) {
			if (loginResult.success) {
				if (user != null) {
					handler.obtainMessage(LOGIN_SUCCESS_WHAT, user).sendToTarget();
					handler.obtainMessage(LOGIN_SUCCESS_EXTRA_WHAT,userExtra).sendToTarget();
				}  else {
					handler.obtainMessage(LOGIN_FAILED_WHAT,
						context.getResources().getString(R.string.parse_data_failed)).sendToTarget();
				}
			}else{
				handler.obtainMessage(LOGIN_FAILED_WHAT, loginResult.errorMsg).sendToTarget();
			}
		}else {
			handler.obtainMessage(LOGIN_FAILED_WHAT,
					context.getResources().getString(R.string.network_request_failed)).sendToTarget();
		}
	}
}
