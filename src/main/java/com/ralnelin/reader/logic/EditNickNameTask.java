/*
 * Changes the current user's nickname on the server and posts the Result under MSG_EDIT_NICK_NAME.
 */
package com.ralnelin.reader.logic;

import android.os.Handler;

import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.data.user.UserManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 修改昵称
 */
public class EditNickNameTask extends com.minggo.pluto.f.BaseAsyncTask<Void, Void, Result> {
	public static final int MSG_EDIT_NICK_NAME =1013;

	private Handler handler;
	private String nickName;

	public EditNickNameTask(Handler handler, String nickName) {
		this.handler = handler;
		this.nickName = nickName;
	}

	@Override
	protected Result doInBackground(Void... params) {
		Map<String, Object> map = ApiRequest.buildCommonParams();
		map.put("encryptId", UserManager.getEncryptId());
		try {
			// The nickname is URL-encoded as UTF-8 before it enters the map, so "a b" is sent as
			// "a+b" and non-ASCII characters become %XX sequences. If encoding threw, nick_name
			// would be absent and the request would be sent without it.
			map.put("nick_name", URLEncoder.encode(nickName, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return ApiRequest.requestResult("User/editNickName", map);
	}

	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		handler.obtainMessage(MSG_EDIT_NICK_NAME, result).sendToTarget();
	}
}
