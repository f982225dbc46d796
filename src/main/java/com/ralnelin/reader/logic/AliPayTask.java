/*
 * Runs an Alipay payment with prepared order info and forwards the SDK's result string to a
 * handler under R.id.w_AliPay.
 */
package com.ralnelin.reader.logic;

import android.app.Activity;
import android.os.Handler;

import com.alipay.sdk.app.PayTask;
import com.ralnelin.reader.R;
import com.ralnelin.reader.util.Logger;

public class AliPayTask extends com.minggo.pluto.f.BaseAsyncTask<Void, Void, String> {
    private Handler handler;
    private Activity activity;
    private String payInfo;

    public AliPayTask(Handler handler, Activity activity, String payInfo) {
        this.handler = handler;
        this.activity = activity;
        this.payInfo = payInfo;
    }

    @Override
    protected String doInBackground(Void... params) {
        Logger.log("payInfo:%s", payInfo);
        PayTask alipay = new PayTask(this.activity);
        // This return value is what onPostExecute receives as its payInfo parameter: the payment
        // result, not the order info passed in.
        return alipay.pay(this.payInfo, true);
    }

    @Override
    protected void onPostExecute(String payInfo) {
        super.onPostExecute(payInfo);
        Logger.log("result:%s", payInfo);
        handler.obtainMessage(R.id.w_AliPay, payInfo).sendToTarget();
    }
}
