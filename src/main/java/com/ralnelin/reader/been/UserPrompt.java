/*
 * Carries the server's prompt state for a user: string flags such as has_news or is_vip, their
 * message texts, and three integer notice counters. The boolean helpers treat a flag as set only
 * when it equals the string "1", and isShowMessageNotice folds the three counters into one yes or
 * no. Getters and setters only read and write fields, so null strings are kept as they come and
 * handled by the helpers.
 */
package com.ralnelin.reader.been;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Description:用户提示实体类
 */
public class UserPrompt implements Serializable {
    /**
     * Flags are strings, not booleans; the helpers below read any value other than exactly "1" as
     * not set.
     */
    private String has_channelGift;   // 1 可领取礼包
    private String has_tack;          // 1 有未完成的任务
    private String has_news;          // 1 有新消息
    private String is_recharge;
    private String recharge_msg;
    private String is_vip;
    private String vip_msg;
    private String help_msg;
    private String is_help;
    private String is_commodity;
    private String commodity_msg;
    private int system_notice;                        // 系统消息
    private int message_notice;                       // 私信
    private int reply_notice;                         // 回复
    private String system_notice_msg;   //系统消息提醒文本

    public String getIs_commodity() {
        return is_commodity;
    }

    public void setIs_commodity(String is_commodity) {
        this.is_commodity = is_commodity;
    }

    public String getCommodity_msg() {
        return commodity_msg;
    }

    public void setCommodity_msg(String commodity_msg) {
        this.commodity_msg = commodity_msg;
    }

    public String getHas_channelGift() {
        return has_channelGift;
    }

    public void setHas_channelGift(String has_channelGift) {
        this.has_channelGift = has_channelGift;
    }

    public String getHas_tack() {
        return has_tack;
    }

    public void setHas_tack(String has_tack) {
        this.has_tack = has_tack;
    }

    public String getHas_news() {
        return has_news;
    }

    public void setHas_news(String has_news) {
        this.has_news = has_news;
    }

    public String getIs_recharge() {
        return is_recharge;
    }

    public void setIs_recharge(String is_recharge) {
        this.is_recharge = is_recharge;
    }

    public String getRecharge_msg() {
        return recharge_msg;
    }

    public void setRecharge_msg(String recharge_msg) {
        this.recharge_msg = recharge_msg;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    public String getVip_msg() {
        return vip_msg;
    }

    public void setVip_msg(String vip_msg) {
        this.vip_msg = vip_msg;
    }

    public String getIs_help() {
        return is_help;
    }

    public void setIs_help(String is_help) {
        this.is_help = is_help;
    }

    public String getHelp_msg() {
        return help_msg;
    }

    public void setHelp_msg(String help_msg) {
        this.help_msg = help_msg;
    }

    /**
     * Calling equals on the literal makes a null flag return false without an explicit empty
     * check; null or "0" give false, "1" gives true.
     */
    public boolean isGetChannelGift() {
        return "1".equals(getHas_channelGift());
    }

    /**
     * TextUtils.isEmpty guards against null before equals is called on the value; the result
     * matches the literal-first form used in isGetChannelGift.
     */
    public boolean isMsgNew() {
        return !TextUtils.isEmpty(getHas_news()) && getHas_news().equals("1");
    }

    /**
     * Same rule for the task flag: only the exact string "1" counts, so " 1" or "true" give false.
     */
    public boolean isMissionUnDone() {
        return !TextUtils.isEmpty(getHas_tack()) && getHas_tack().equals("1");
    }

    /**
     * General check for any other flag string, such as getIs_vip() or getIs_recharge(), passed in
     * by the caller; null, empty and anything but "1" return false.
     */
    public boolean isShowTip(String tip) {
        return !TextUtils.isEmpty(tip) && tip.equals("1");
    }



    /**
     * Writing flag and text, declared apart from the other fields; they have no own helper, so
     * callers can pass getIs_writing() to isShowTip.
     */
    private String is_writing;
    private String writing_msg;


    public String getIs_writing() {
        return is_writing;
    }

    public void setIs_writing(String is_writing) {
        this.is_writing = is_writing;
    }

    public String getWriting_msg() {
        return writing_msg;
    }

    public void setWriting_msg(String writing_msg) {
        this.writing_msg = writing_msg;
    }

    public int getSystem_notice() {
        return system_notice;
    }

    public void setSystem_notice(int system_notice) {
        this.system_notice = system_notice;
    }

    public int getMessage_notice() {
        return message_notice;
    }

    public void setMessage_notice(int message_notice) {
        this.message_notice = message_notice;
    }

    public int getReply_notice() {
        return reply_notice;
    }

    public void setReply_notice(int reply_notice) {
        this.reply_notice = reply_notice;
    }

    /**
     * 是否展示提示，系统消息或消息通知，回复通知
     */
    public boolean isShowMessageNotice() {
        // A counter only needs to be positive: reply 0, message 0, system 3 gives true, while all
        // zeros or only negative counts give false.
        return getReply_notice() > 0 || getMessage_notice() > 0 || getSystem_notice() > 0;
    }

    public String getSystem_notice_msg() {
        return system_notice_msg;
    }

    public void setSystem_notice_msg(String system_notice_msg) {
        this.system_notice_msg = system_notice_msg;
    }

}
