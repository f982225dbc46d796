package com.ralnelin.reader.been;

/**
 * One row of the user's consumption record: when, what for and how much was paid.
 */
public class ConsumeRecord {
    private String addTime;
    private String info;
    private String actualPay;

    public String getAddTime() {
        return addTime;
    }

    public String getInfo() {
        return info;
    }

    public String getActualPay() {
        return actualPay;
    }
}
