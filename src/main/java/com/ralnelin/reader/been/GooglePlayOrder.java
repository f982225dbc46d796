package com.ralnelin.reader.been;

/**
 * A recharge order to be paid through Google Play: the product id and the server's trade number.
 */
public class GooglePlayOrder {
    private String money_id;
    private String out_trade_no;

    public String getMoney_id() {
        return money_id;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }
}
