/*
 * Logs in through QQ, Weibo or WeChat by mapping each provider's profile into one OtherUserInfo
 * and posting it, signed, to a single endpoint that tells the three apart by register_type. Each
 * constructor fills the shared profile and sets the type; doInBackground sends the request only
 * when an open id is present, otherwise it switches the error message. On success onPostExecute
 * stores the encryptId, saves the user and sends R.id.w_UserLoginSuccess; on failure it sends
 * LOGIN_ERROR_WHAT with a resolved error string.
 */
package com.ralnelin.reader.logic;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.ralnelin.reader.R;
import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.OtherUserInfo;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.been.User;
import com.ralnelin.reader.been.qq.QQLoginInfo;
import com.ralnelin.reader.been.qq.QQUserInfo;
import com.ralnelin.reader.been.wechat.WeChatUserInfo;
import com.ralnelin.reader.common.AppConfig;
import com.ralnelin.reader.common.PreferenceUtils;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.util.DeviceUtil;
import com.minggo.pluto.f.BaseAsyncTask;
import com.minggo.pluto.j.LogUtils;

import java.util.Map;

/**
 * 第三方登录（QQ、新浪微博、微信）
 *
 */
public class ThirdPartyLoginTask extends BaseAsyncTask<String, Void, User> {
	private Context context;
	private Handler handler;

	public static final int LOGIN_ERROR_WHAT = 1003;
	public static final int TYPE_QQ = 1;
	public static final int TYPE_WEIBO = 2;
	public  static final int TYPE_WECHAT = 3;
	/**
	 * Holds the provider-neutral profile that every constructor fills and doInBackground reads.
	 */
	private OtherUserInfo otherUserInfo = new OtherUserInfo();

	@LoginType
	private int registerType;

	/**
	 * Defaults to the network failure text, used whenever no user comes back unless the open id
	 * check below replaces it.
	 */
	private int errorStringRes = R.string.network_request_failed;

	@interface LoginType{}

	public ThirdPartyLoginTask(Context context, Handler handler, QQLoginInfo qqLoginInfo, QQUserInfo qqUserInfo) {
		super();
		this.context = context;
		this.handler = handler;
		otherUserInfo.setOpenid(qqLoginInfo.getOpenid());
		otherUserInfo.setNick_name(qqUserInfo.getNickname());
		otherUserInfo.setSex(qqUserInfo.getGender());
		otherUserInfo.setFace_img(qqUserInfo.getFigureurl_qq_2());
		// A missing or empty QQ union id is sent as an empty string rather than null.
		if (qqLoginInfo.getUnionid()==null||qqLoginInfo.getUnionid().isEmpty()){
			otherUserInfo.setUnion_id("");
		}else{
			otherUserInfo.setUnion_id(qqLoginInfo.getUnionid());
		}

		registerType = TYPE_QQ;
	}

	public ThirdPartyLoginTask(Context context, Handler handler,
			com.ralnelin.reader.been.weibo.User weibo) {
		super();
		this.context = context;
		this.handler = handler;
		otherUserInfo.setOpenid(weibo.idstr);
		otherUserInfo.setNick_name(weibo.screen_name);
		otherUserInfo.setSex(weibo.gender);
		otherUserInfo.setFace_img(weibo.avatar_hd);
		//微博登录没有unionid
		otherUserInfo.setUnion_id("");
		registerType = TYPE_WEIBO;
	}

	public ThirdPartyLoginTask(Context context, Handler handler,
							   WeChatUserInfo weChatUserInfo) {
		super();
		this.context = context;
		this.handler = handler;
		otherUserInfo.setOpenid(weChatUserInfo.getOpenid());
		// The WeChat union id is passed through as given, without the empty-string fallback the QQ
		// path uses.
		otherUserInfo.setUnion_id(weChatUserInfo.getUnionid());
		otherUserInfo.setNick_name(weChatUserInfo.getNickname());
		// The numeric WeChat sex value is turned into a string so all providers send the same
		// type.
		otherUserInfo.setSex(weChatUserInfo.getSex() + "");
		otherUserInfo.setFace_img(weChatUserInfo.getHeadimgurl());
		registerType = TYPE_WECHAT;
	}

	@Override
	protected User doInBackground(String... params) {
		Result result = null;
		User user = null;
		String openId = otherUserInfo.getOpenid();
		String unionId = otherUserInfo.getUnion_id();
		// An empty open id, or the literal text "null", skips the request entirely and reports the
		// open id error.
		if (!TextUtils.isEmpty(openId) && !openId.equals("null")) {
			LogUtils.info("10000", "openId："+openId+"    union_id:"+unionId);
			Map<String, Object> map = ApiRequest.getCommonParams();
			map.put("openid", openId);
			map.put("nick_name", otherUserInfo.getNick_name());
			map.put("sex", otherUserInfo.getSex());
			map.put("face_img", otherUserInfo.getFace_img());
			// 1 for QQ, 2 for Weibo, 3 for WeChat, as set by whichever constructor built the task.
			map.put("register_type", registerType);
			map.put("union_id", otherUserInfo.getUnion_id());
			map.put("UUID", DeviceUtil.getUuid(context));
			map.put("pid", AppConfig.getInstance().getPid());
			// The signature is taken after every field is in the map, so all the values above are
			// covered.
			map.put("pass", ApiRequest.getSignFromParams(map));
			result = ApiRequest.requestResultIfSuccess("User/qqLogin", map);
			if (result!=null) {
				// A null reply leaves user null, and with errorStringRes untouched the handler
				// shows the network failure text.
				user = gson.fromJson(result.content, User.class);
			}
		} else {
			errorStringRes = R.string.openIdError;
		}
		return user;
	}

	@Override
	protected void onPostExecute(User result) {
		super.onPostExecute(result);
		if (result != null) {
			// Unlike RegisterTask, the encryptId and user are saved here on the main thread, just
			// before the success message is sent.
			PreferenceUtils.putString(context,"USER_CONFIG", "encryptId", result.encryptId);
			UserManager.saveUser(context,result);
			handler.obtainMessage(R.id.w_UserLoginSuccess, result).sendToTarget();
		} else {
			handler.obtainMessage(LOGIN_ERROR_WHAT, context.getResources().getString(errorStringRes))
					.sendToTarget();
		}

	}

}
