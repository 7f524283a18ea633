/*
 * Wraps one WeChat API handle registered under APP_ID. pay fills a PayReq and sends it to the
 * WeChat app, and handleIntent passes the intent that comes back to the handler the caller
 * supplies. The notify URL is read only when pay builds the request.
 */
package com.lc.tgxm;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat pay: sends the order to the WeChat app, whose answer comes back to
 * wxapi.WXPayEntryActivity through handleIntent.
 */
public class WeiXinPay {
    public static final String APP_ID = "YOUR_WX_APP_ID";
    private final IWXAPI api;
    private String notifyUrl;

    public WeiXinPay(Context context) {
        api = WXAPIFactory.createWXAPI(context, APP_ID);
        api.registerApp(APP_ID);
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public WeiXinPay setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
        return this;
    }

    /** totalFee in fen. */
    public void pay(String body, String attach, String orderNumber, String totalFee) {
        PayReq req = new PayReq();
        req.appId = APP_ID;
        req.prepayId = orderNumber;
        // The nonce differs on each call. The timestamp is Unix time in whole seconds.
        req.nonceStr = String.valueOf(System.nanoTime());
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        req.packageValue = "Sign=WXPay";
        // The four values are joined with "|". For example, body "a", attach "cart", totalFee
        // "100" and no notify URL give "a|cart|100|null".
        req.extData = body + "|" + attach + "|" + totalFee + "|" + notifyUrl;
        api.sendReq(req);
    }

    public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
        api.handleIntent(intent, handler);
    }
}
