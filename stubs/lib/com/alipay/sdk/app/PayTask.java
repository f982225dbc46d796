// Stand-in for the Alipay SDK (com.alipay.sdk): a payment service that no registry serves and that
// is not rebuilt; every payment answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Payment entry point.
 */
public class PayTask {
    /** Alipay's "order payment failed" status. */
    private static final String NOT_PAID = "resultStatus={4000};memo={支付服务不可用};result={}";

    public PayTask(Activity activity) {
    }

    /** Runs a payment; always answers that it was not paid. */
    public String pay(String orderInfo, boolean showLoading) {
        return NOT_PAID;
    }
}
