package com.ralnelin.zzreader.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralnelin.reader.AppConfig;
import com.ralnelin.reader.been.wechat.WeChatPayOrder;
import com.ralnelin.reader.callback.WeChatPayListener;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Opened by WeChat when a payment ends (it must sit in the app's own package + ".wxapi"). A paid
 * order is handed to the page that started it; any other outcome only closes this screen.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static WeChatPayOrder payOrder;
    private static WeChatPayListener payCallback;

    private IWXAPI api;

    /** The order being paid, handed back with the result. */
    public static void setPayOrder(WeChatPayOrder order) {
        payOrder = order;
    }

    /** The page told of a successful payment. */
    public static void setPayCallback(WeChatPayListener callback) {
        payCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, AppConfig.WECHAT_APP_ID);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && resp.errCode == BaseResp.ErrCode.ERR_OK
                && payCallback != null) {
            payCallback.onPayResult(resp, payOrder);
        }
        payCallback = null;
        payOrder = null;
        finish();
    }
}
