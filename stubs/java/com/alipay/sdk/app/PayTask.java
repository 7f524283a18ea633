// Stand-in for the Alipay SDK's PayTask (a billing service, not rebuilt): every payment ends unpaid, as if the user cancelled.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Answers in the SDK's result form with status 6001 (cancelled by the user); nothing is
     * charged. Callers run this off the main thread.
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
