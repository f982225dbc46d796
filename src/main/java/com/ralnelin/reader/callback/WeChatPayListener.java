/*
 * Callback that receives the WeChat payment response together with the order it belongs to.
 */
package com.ralnelin.reader.callback;

import com.ralnelin.reader.been.wechat.WeChatPayOrder;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * 微信支付结果回调
 */
public interface WeChatPayListener {
    void onPayResult(BaseResp resp, WeChatPayOrder order);
}
