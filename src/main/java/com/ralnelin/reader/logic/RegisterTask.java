/*
 * Registers a new account in the background. register builds and signs the request, posts it, and
 * on success parses the returned User, stores its encryptId in USER_CONFIG preferences and saves
 * the user before returning it. The result field carries the raw server reply to onPostExecute,
 * which sends the User under REGISTER_SUCCESS_WHAT or the server's error text under
 * REGISTER_FAILED_WHAT.
 */
package com.ralnelin.reader.logic;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.been.User;
import com.ralnelin.reader.common.AppConfig;
import com.ralnelin.reader.common.PreferenceUtils;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.util.StringUtils2;
import com.minggo.pluto.f.BaseAsyncTask;

import java.net.URLEncoder;
import java.util.Map;

/**
 * 用户注册
 */
public class RegisterTask extends BaseAsyncTask<String, Void, User> {
	private Handler handler;
	private Context context;
	private String userName;
	private String password;
	private String nickName;
	private String code;
	/**
	 * Set on the background thread and read in onPostExecute, so a failure can pass the server's
	 * error message to the handler.
	 */
	private Result result;

	public static final int REGISTER_SUCCESS_WHAT = 22;
	public static final int REGISTER_FAILED_WHAT = 23;

	public RegisterTask(Context context, Handler handler, String userName, String password, String nickName) {
		super();
		this.handler = handler;
		this.context = context;
		this.userName = userName;
		this.password = password;
		this.nickName = nickName;
	}

	/**
	 * Only this constructor sets code; with the other one code stays null and is never sent.
	 */
	public RegisterTask(Context context, Handler handler, String userName, String passWord,
			String nickName,String code) {
		this.handler=handler;
		this.context = context;
		this.userName=userName;
		this.password=passWord;
		this.nickName=nickName;
		this.code = code;
	}

	@Override
	protected User doInBackground(String... params) {
		return register();
	}

	@Override
	protected void onPostExecute(User user) {
		super.onPostExecute(user);
		if (user != null) {
			handler.obtainMessage(REGISTER_SUCCESS_WHAT, user)
					.sendToTarget();
		} else {
				// The error text is null when no reply came back, so the handler must allow for a
				// null obj.
				handler.obtainMessage(REGISTER_FAILED_WHAT, result != null ? result.errorMsg : null)
						.sendToTarget();
		}

	}

	private User register() {
		User user = null;
		try {
			Map<String, Object> map = ApiRequest.buildCommonParams();
			map.put("user_name", userName);
			map.put("pass_word", password);
			// nickName must be non-null; otherwise URLEncoder throws and the catch below turns the
			// run into a failure with no server message.
			map.put("nick_name", URLEncoder.encode(nickName, "utf-8"));
			map.put("pid", AppConfig.getInstance().getPid());
			// The signature is taken before code is added, so code is not part of the signed
			// fields.
			map.put("pass", ApiRequest.getSignFromParams(map));
			if (!TextUtils.isEmpty(code)){
				map.put("code",code);
			}
			result = ApiRequest.requestResult("User/register", map);
			if (result == null) {
				return null;
			} else if (result.success && !StringUtils2.isEmpty(result.content)) {
				// Both checks above must pass before parsing: a successful reply with empty
				// content still counts as failure.
				user = gson.fromJson(result.content, User.class);
				// 存入encryptId
				PreferenceUtils.putString(context,"USER_CONFIG", "encryptId", user.encryptId);

				// Saving happens here on the background thread, before onPostExecute reports
				// success.
				UserManager.saveUser(context,user);
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			user = null;
		}
		return user;
	}

}
