package com.ralnelin.reader.been.wechat;

/**
 * The WeChat user's profile; sex is 1 for male, 2 for female, 0 unknown.
 */
public class WeChatUserInfo {
    private String openid;
    private String unionid;
    private String nickname;
    private int sex;
    private String headimgurl;

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
