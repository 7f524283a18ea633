package com.lc.tgxm.action;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.lc.tgxm.conn.Conn;
import com.fenrilio.helper.util.UtilToast;

/**
 * Alipay payment of one order. The subclass decides what happens after the payment: onSuccess
 * when Alipay reports it paid, onFail for any other answer (cancelled, failed or still being
 * confirmed), then onEnd in every case. All three run on the main thread.
 */
public abstract class ALiPayAction {
    public static final String PARTNER = "YOUR_ALIPAY_PARTNER";
    public static final String SELLER = "YOUR_ALIPAY_SELLER";
    public static final String NOTIFY_URL = Conn.SERVICE + "alipay/notifyurl";

    /** resultStatus values of Alipay's answer. */
    private static final String STATUS_SUCCESS = "9000";
    private static final String STATUS_CONFIRMING = "8000";
    private static final String STATUS_CANCEL = "6001";

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ALiPayAction(Activity activity) {
        this.activity = activity;
    }

    /**
     * Starts the payment of orderNumber for price yuan (a "0.00" string). attach travels in the
     * order body so the server's notification knows what was bought ("1" one book, "cart" the
     * cart). PayTask blocks until Alipay answers, so it runs on its own thread.
     */
    public void pay(String price, String orderNumber, String attach) {
        final String orderInfo = getOrderInfo(price, orderNumber, attach);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = new PayTask(activity).pay(orderInfo, true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onResult(result);
                    }
                });
            }
        }).start();
    }

    private void onResult(String result) {
        String status = getResultStatus(result);
        try {
            if (STATUS_SUCCESS.equals(status)) {
                onSuccess();
            } else {
                if (STATUS_CONFIRMING.equals(status)) {
                    UtilToast.show(activity, "支付结果确认中");
                } else if (STATUS_CANCEL.equals(status)) {
                    UtilToast.show(activity, "支付已取消");
                } else {
                    UtilToast.show(activity, "支付失败");
                }
                onFail();
            }
        } finally {
            onEnd();
        }
    }

    /**
     * The answer looks like resultStatus={9000};memo={...};result={...}; gives the text between
     * the braces after resultStatus, or "" if there is none.
     */
    private String getResultStatus(String result) {
        if (TextUtils.isEmpty(result)) {
            return "";
        }
        for (String part : result.split(";")) {
            if (part.startsWith("resultStatus=")) {
                String value = part.substring("resultStatus=".length());
                if (value.startsWith("{") && value.endsWith("}")) {
                    value = value.substring(1, value.length() - 1);
                }
                return value;
            }
        }
        return "";
    }

    private String getOrderInfo(String price, String orderNumber, String attach) {
        return "partner=\"" + PARTNER + "\""
                + "&seller_id=\"" + SELLER + "\""
                + "&out_trade_no=\"" + orderNumber + "\""
                + "&subject=\"学堂订单支付\""
                + "&body=\"" + attach + "\""
                + "&total_fee=\"" + price + "\""
                + "&notify_url=\"" + NOTIFY_URL + "\""
                + "&service=\"mobile.securitypay.pay\""
                + "&payment_type=\"1\""
                + "&_input_charset=\"utf-8\""
                + "&it_b_pay=\"30m\"";
    }

    protected abstract void onSuccess();

    protected abstract void onFail();

    protected abstract void onEnd();
}
