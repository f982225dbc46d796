package com.ralnelin.reader.been;

/**
 * One row of the user's recharge record: the description, the amount credited and the time.
 */
public class RechargeRecord {
    private String info;
    private String reachMoney;
    private String addTime;

    public String getInfo() {
        return info;
    }

    public String getReachMoney() {
        return reachMoney;
    }

    public String getAddTime() {
        return addTime;
    }
}
