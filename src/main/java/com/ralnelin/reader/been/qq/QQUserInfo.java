package com.ralnelin.reader.been.qq;

/**
 * The QQ user's profile: nickname, gender and the large avatar.
 */
public class QQUserInfo {
    private String nickname;
    private String gender;
    private String figureurl_qq_2;

    public String getNickname() {
        return nickname;
    }

    public String getGender() {
        return gender;
    }

    public String getFigureurl_qq_2() {
        return figureurl_qq_2;
    }
}
