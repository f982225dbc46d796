package com.ralnelin.reader.been;

/**
 * The author's income from a work on one date.
 */
public class AuthorMoney {
    private String date;
    private String money;

    public String getDate() {
        return date;
    }

    public String getMoney() {
        return money;
    }
}
