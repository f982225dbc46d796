package com.ralnelin.reader.been.qq;

/**
 * What QQ login hands back: the access token and openid, and the unionid fetched afterwards.
 */
public class QQLoginInfo {
    private String access_token;
    private String openid;
    private String unionid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}
