/*
 * Sends a new mobile number for the current user to the server and posts the Result under
 * MSG_EDIT_MOBILE; the number is passed as given, with no local validation.
 */
package com.ralnelin.reader.logic;

import android.os.Handler;

import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.data.user.UserManager;

import java.util.Map;

/**
 * 修改手机
 */
public class EditMobileTask extends com.minggo.pluto.f.BaseAsyncTask<Void, Void, Result> {
	public static final int MSG_EDIT_MOBILE = 1016;

	private Handler handler;
	private String mobile;

	public EditMobileTask(Handler handler, String mobile) {
		this.handler = handler;
		this.mobile = mobile;
	}

	@Override
	protected Result doInBackground(Void... params) {
		Map<String, Object> map = ApiRequest.buildCommonParams();
		map.put("encryptId", UserManager.getEncryptId());
		map.put("mobile", mobile);
		return ApiRequest.requestResult("User/editMobile", map);
	}

	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		handler.obtainMessage(MSG_EDIT_MOBILE, result).sendToTarget();
	}
}
