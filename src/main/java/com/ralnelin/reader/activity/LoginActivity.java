package com.ralnelin.reader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.ralnelin.reader.R;
import com.ralnelin.reader.been.C;
import com.ralnelin.reader.been.User;
import com.ralnelin.reader.been.qq.QQLoginInfo;
import com.ralnelin.reader.been.qq.QQUserInfo;
import com.ralnelin.reader.been.wechat.WeChatUserInfo;
import com.ralnelin.reader.common.PreferenceUtils;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.logic.QQUnionIdTask;
import com.ralnelin.reader.logic.ThirdPartyLoginTask;
import com.ralnelin.reader.logic.UserLoginTask;
import com.ralnelin.reader.logic.WechatRequestTask;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Account login. The user name and password go to UserLoginTask, which stores the user; on success
 * the screen closes with RESULT_OK and the user under "user", as it does after a registration
 * (RegisterTask stores that user). Password recovery opens its own screen. QQ, Weibo and WeChat
 * sign in through umeng; the platform's answer goes to ThirdPartyLoginTask (User/qqLogin), QQ
 * first through QQUnionIdTask and WeChat through WechatRequestTask for the user info.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, UMAuthListener {

    private static final int REQUEST_REGISTER = 0x31;

    private EditText userNameEd;
    private EditText passwordEd;
    /** The QQ user info waiting for the unionid. */
    private QQUserInfo qqUserInfo;
    private final Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        userNameEd = findViewById(R.id.ed_username);
        passwordEd = findViewById(R.id.ed_password);
        userNameEd.setText(PreferenceUtils.getConfigString(this, "USER_CONFIG", "username"));
        findViewById(R.id.bt_login).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_find_pwd).setOnClickListener(this);
        findViewById(R.id.tv_account_register).setOnClickListener(this);
        findViewById(R.id.iv_login_qq).setOnClickListener(this);
        findViewById(R.id.iv_login_weibo).setOnClickListener(this);
        findViewById(R.id.iv_login_wechat).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_login:
                String userName = userNameEd.getText().toString().trim();
                String password = passwordEd.getText().toString();
                if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
                    showToast(R.string.login_input_empty);
                    return;
                }
                showLoading();
                new UserLoginTask(this, handler, userName, password, UserManager.getEncryptId(), true).execute();
                break;
            case R.id.tv_register:
                startActivityForResult(new Intent(this, MobileRegisterActivity.class), REQUEST_REGISTER);
                break;
            case R.id.tv_account_register:
                startActivityForResult(new Intent(this, RegisterActivity.class), REQUEST_REGISTER);
                break;
            case R.id.tv_find_pwd:
                startActivity(new Intent(this, UserFindPwdActivity.class));
                break;
            case R.id.iv_login_qq:
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, this);
                break;
            case R.id.iv_login_weibo:
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.SINA, this);
                break;
            case R.id.iv_login_wechat:
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, this);
                break;
        }
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
    }

    /** The platform's account: accessToken, openid/uid, unionid, name, gender, iconurl. */
    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        showLoading();
        if (platform == SHARE_MEDIA.QQ) {
            Map<String, String> login = new HashMap<>();
            login.put("access_token", data.get("accessToken"));
            login.put("openid", data.get("openid"));
            Map<String, String> info = new HashMap<>();
            info.put("nickname", data.get("name"));
            info.put("gender", data.get("gender"));
            info.put("figureurl_qq_2", data.get("iconurl"));
            qqUserInfo = gson.fromJson(gson.toJson(info), QQUserInfo.class);
            new QQUnionIdTask(handler, gson.fromJson(gson.toJson(login), QQLoginInfo.class)).execute();
        } else if (platform == SHARE_MEDIA.SINA) {
            com.ralnelin.reader.been.weibo.User weibo = new com.ralnelin.reader.been.weibo.User();
            weibo.idstr = data.get("uid");
            weibo.screen_name = data.get("name");
            weibo.gender = data.get("gender");
            weibo.avatar_hd = data.get("iconurl");
            new ThirdPartyLoginTask(this, handler, weibo).execute();
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("access_token", data.get("accessToken"));
            params.put("openid", data.get("openid"));
            new WechatRequestTask(handler, WechatRequestTask.USER_INFO_PATH, params).execute();
        }
    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        showToastMessage(getString(R.string.login_platform_unavailable, platform.getShowWord()));
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
        showToast(R.string.login_platform_cancel);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == UserLoginTask.LOGIN_SUCCESS_WHAT) {
            hideLoadingDialog();
            finishWithUser((User) msg.obj);
        } else if (msg.what == UserLoginTask.LOGIN_FAILED_WHAT || msg.what == ThirdPartyLoginTask.LOGIN_ERROR_WHAT) {
            hideLoadingDialog();
            if (msg.obj != null) {
                showToastMessage(msg.obj.toString());
            }
        } else if (msg.what == QQUnionIdTask.MSG_QQ_UNIONID) {
            new ThirdPartyLoginTask(this, handler, (QQLoginInfo) msg.obj, qqUserInfo).execute();
        } else if (msg.what == C.W_WECHAT_QUEST_SUCCESS) {
            WeChatUserInfo info = gson.fromJson(msg.getData().getString(WechatRequestTask.RESULT_KEY), WeChatUserInfo.class);
            new ThirdPartyLoginTask(this, handler, info).execute();
        } else if (msg.what == C.W_WECHAT_QUEST_EMPTY) {
            hideLoadingDialog();
            showToast(R.string.network_request_failed);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_REGISTER && resultCode == RESULT_OK && data != null) {
            finishWithUser((User) data.getSerializableExtra("user"));
        }
    }

    private void finishWithUser(User user) {
        Intent data = new Intent();
        data.putExtra("user", user);
        data.putExtras(getIntent());
        setResult(RESULT_OK, data);
        finish();
    }
}
