/*
 * Serializable holder for a user's extra profile data: recharge count, register type, sex,
 * birthday, monthly VIP state and message, and medal image list, exposed through plain getters and
 * setters.
 */
package com.ralnelin.reader.been;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Description: 用户的额外信息
 */
public class UserExtra implements Serializable {

    /**
     * String values for the monthly member state; being strings, they must be compared with equals
     * rather than ==.
     */
    public static final String HIDE_MONTHLY_MEMBER = "0";      // 隐藏包月会员
    public static final String NOT_OPEN_MONTHLY_MEMBER = "1";  // 未开通包月会员
    public static final String REALLY_OPEN_MONTHLY_MEMBER = "2";  // 真实开通包月

    private String rechargeCount;
    private String registerType;//注册类型
    private int sex;
    private String birthday;

    private String isVipMonthlyPay;
    private String monthlyVipMsg;
    /**
     * Starts as an empty list so a new instance has no medals instead of null; the setter replaces
     * the list itself and can still set it to null.
     */
    private List<String> medalImages = new ArrayList<>();//徽章图标


    public List<String> getMedalImages() {
        return medalImages;
    }

    public void setMedalImages(List<String> medalImages) {
        this.medalImages = medalImages;
    }

    public String getRechargeCount() {
        return rechargeCount;
    }

    public void setRechargeCount(String rechargeCount) {
        this.rechargeCount = rechargeCount;
    }

    public String getRegisterType() {
        return registerType;
    }

    public void setRegisterType(String registerType) {
        this.registerType = registerType;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getIsVipMonthlyPay() {
        return isVipMonthlyPay;
    }

    public void setIsVipMonthlyPay(String isVipMonthlyPay) {
        this.isVipMonthlyPay = isVipMonthlyPay;
    }

    public String getMonthlyVipMsg() {
        return monthlyVipMsg;
    }

    public void setMonthlyVipMsg(String monthlyVipMsg) {
        this.monthlyVipMsg = monthlyVipMsg;
    }

    @Override
    public String toString() {
        // ToStringBuilder walks this object's fields by reflection, so new fields appear in the
        // output without changing this method.
        return ToStringBuilder.reflectionToString(this);
    }
}
