/*
 * Callback that delivers WeChat user profile data once it has been fetched.
 */
package com.ralnelin.reader.callback;

import com.ralnelin.reader.been.wechat.WeChatUserInfo;

/**
 * 用户信息回调
 */
public interface WeChatUserInfoListener {
    void onUserInfo(WeChatUserInfo userInfo);
}
