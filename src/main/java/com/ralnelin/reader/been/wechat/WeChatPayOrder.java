package com.ralnelin.reader.been.wechat;

import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * A WeChat Pay prepay order as the server hands it to the recharge page; turned into the
 * request sent to the WeChat app.
 */
public class WeChatPayOrder {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String packageValue;
    private String sign;
    private String outOrderId;

    public String getOutOrderId() {
        return outOrderId;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public PayReq createPayReq() {
        PayReq req = new PayReq();
        req.appId = appid;
        req.partnerId = partnerid;
        req.prepayId = prepayid;
        req.nonceStr = noncestr;
        req.timeStamp = timestamp;
        req.packageValue = packageValue;
        req.sign = sign;
        return req;
    }

    @Override
    public String toString() {
        return "WeChatPayOrder{outOrderId=" + outOrderId + ", prepayid=" + prepayid + "}";
    }
}
