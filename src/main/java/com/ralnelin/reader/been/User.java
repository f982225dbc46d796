package com.ralnelin.reader.been;

import java.io.Serializable;

/**
 * The app account of the logged-in user (a visitor account included), as the login, register and
 * visitor-login calls return it. It is kept in the t_user table: every field is a column.
 */
public class User implements Serializable {

    /** 加密的用户id, 请求时的用户凭证 */
    public String encryptId;
    public String uid;
    public String userName;
    public String password;
    public String nickName;
    /** 头像地址 */
    public String avatar;
    public String telephone;
    /** 第三方登录的openid */
    public String openid;
    /** 1: 游客 */
    public int isVistor;
    /** 0: 非会员, 1..n: 会员等级 */
    public int vipLevel;
    public int commonLevel;
    /** 书币 */
    public int gold;
    /** 推荐票 */
    public int recommendTicket;
    /** 积分 */
    public int integral;
    public int totalIntegral;
    /** 阅读天数 */
    public String add_time;
    /** "1": 作者 */
    public String author;
    public String author_id;
    /** 包月结束时间(unix秒), "0": 未开通 */
    public String payMonthlyEndTime;
    public String monthlyCode;

    public String getEncryptId() {
        return encryptId;
    }

    public String getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public int getIsVistor() {
        return isVistor;
    }

    public int getIntegral() {
        return integral;
    }

    public int getTotalIntegral() {
        return totalIntegral;
    }

    public String getAuthor_id() {
        return author_id;
    }

    public void setAuthor_id(String author_id) {
        this.author_id = author_id;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * @return true when the account is registered as an author
     */
    public boolean userIsAuthor() {
        return "1".equals(author);
    }
}
