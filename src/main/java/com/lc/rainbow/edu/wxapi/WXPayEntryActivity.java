/*
 * Receives payment results from the payment SDK and acts on them according to the pay method saved
 * in BasePreferences before payment began. onCreate and onNewIntent pass the intent to the shared
 * handler in BaseApplication, which calls back into onResp. onResp then shows a toast, and after a
 * success it starts follow-up requests that settle balance, coupon codes and the new-user voucher.
 * It refreshes whichever order and cart screens are alive through their static references and
 * moves to the next screen. Every response ends with this activity finishing and the shared HTTP
 * progress dialog being dismissed.
 */
package com.lc.rainbow.edu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lc.tgxm.BaseApplication;
import com.lc.tgxm.activity.CashierActivity;
import com.lc.tgxm.activity.ConfirmOrderActivity;
import com.lc.tgxm.activity.MyCourseActivity;
import com.lc.tgxm.activity.PaidActivity;
import com.lc.tgxm.activity.PendingPaymentActivity;
import com.lc.tgxm.activity.ScreeningListActivity;
import com.lc.tgxm.activity.ShoppingCartActivity;
import com.lc.tgxm.conn.CashCodeAsyGet;
import com.lc.tgxm.conn.DelDiyongPost;
import com.lc.tgxm.conn.DelYuePost;
import com.lc.tgxm.conn.UseYouhuiCode;
import com.lc.tgxm.fragment.AlreadyPaidFragment;
import com.lc.tgxm.fragment.PendingPaymentFragment;
import com.lc.tgxm.fragment.ShoppingCartFragment;
import com.lc.tgxm.model.MyYouHui;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.calravia.stu.ui.activities.CashierLiveClassActivity;
import com.calravia.stu.ui.activities.OtoMyClassActivity;
import com.calravia.stu.ui.activities.StuHomeActivity;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.Http;
import com.fenrilio.helper.util.UtilToast;

import java.util.List;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler parses the intent and dispatches to onReq or onResp on this activity.
        BaseApplication.WeiXinPay.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes getIntent return the new delivery; without it the
        // first intent's result would be handled again.
        setIntent(intent);
        BaseApplication.WeiXinPay.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // errCode 0 is success, -1 is an error and -2 is a user cancel, as the toasts in each case
        // show.
        switch (resp.errCode) {
            case -1:
                // Pay methods 1 and 2 lead to the pending-payment list. Any other value, including
                // the default 0, returns to the home screen.
                int paymethod = BaseApplication.BasePreferences.getPayMethod();
                UtilToast.show(this, "支付失败");
                if (paymethod == 1 || paymethod == 2) {
                    startActivity(new Intent(this, PendingPaymentActivity.class));
                    // These static references are non-null only while the matching screen instance
                    // exists, so each check skips screens that are not open.
                    if (ShoppingCartFragment.shopCar != null) {
                        ShoppingCartFragment.shopCar.refresh();
                    }
                    if (AlreadyPaidFragment.paid != null) {
                        AlreadyPaidFragment.paid.refresh();
                    }
                    if (PendingPaymentFragment.payment != null) {
                        PendingPaymentFragment.payment.refresh();
                    }
                    if (ShoppingCartActivity.shopCar != null) {
                        ShoppingCartActivity.shopCar.refresh();
                    }
                    if (PendingPaymentActivity.payment != null) {
                        PendingPaymentActivity.payment.refresh();
                    }
                    if (PaidActivity.paid != null) {
                        PaidActivity.paid.refresh();
                    }
                    // Closes the cashier and confirm-order screens so that back navigation does
                    // not return to a finished checkout.
                    BaseApplication.INSTANCE.finishActivity(CashierActivity.class, ConfirmOrderActivity.class);
                } else {
                    startActivity(new Intent(this, StuHomeActivity.class));
                }
                break;
            case 0:
                UtilToast.show(this, "支付成功");
                int payMethod = BaseApplication.BasePreferences.getPayMethod();
                if (payMethod == 1) {//余额支付之后
                    String saleMoneyStr = BaseApplication.BasePreferences.getSaleMoney();
                    // The amount was stored as text by putSaleMoney. For example, 12.5 is saved as
                    // "12.5" and parsed back to 12.5, and the default "0" gives 0.0.
                    double mysale = Double.parseDouble(saleMoneyStr);
                    // Both callbacks are empty, so the outcome of the balance deduction is not
                    // shown to the user.
                    new DelYuePost(BaseApplication.BasePreferences.getUserId(), mysale, new AsyCallBack() {
                        @Override
                        public void onSuccess(String toast, int type, Object o) throws Exception {

                        }

                        @Override
                        public void onFail(String toast, int type) throws Exception {
                        }
                    }).execute(this);
                } else if (payMethod == 2) {//优惠码支付之后
                    String youhuiCode = BaseApplication.BasePreferences.getFavorCode();
                    // The list is read back from its serialized form and is null if "codelist" was
                    // never saved. The loop condition below allows for that.
                    List<MyYouHui> list = (List<MyYouHui>) BaseApplication.BasePreferences.queryObj("codelist");
                    int userid = BaseApplication.BasePreferences.getUserId();
                    // With no stored coupon code, no UseYouhuiCode request is sent, but the saved
                    // code list is still processed.
                    if (!TextUtils.isEmpty(youhuiCode)) {
                        UseYouhuiCode useYouhuiCode = new UseYouhuiCode(BaseApplication.BasePreferences.getUserId(), youhuiCode, new AsyCallBack<String>() {
                            @Override
                            public void onSuccess(String toast, int type, String s) throws Exception {
                                UtilToast.show(WXPayEntryActivity.this, s);
                            }
                        });
                        useYouhuiCode.execute(this);
                    }
                    // Sends one CashCodeAsyGet request per saved code. For example, three saved
                    // codes start three independent requests, each of which toasts its own reply.
                    for (int i = 0; list != null && i < list.size(); i++) {
                        String gkcode = list.get(i).getCode();
                        CashCodeAsyGet cashCodeAsyGet = new CashCodeAsyGet(userid, gkcode, new AsyCallBack<String>() {
                            @Override
                            public void onSuccess(String toast, int type, String s) throws Exception {
                                UtilToast.show(WXPayEntryActivity.this, s);
                            }
                        });
                        cashCodeAsyGet.execute(this);
                    }
                } else {
                    // Other pay methods open the one-to-one class screen and close the live-class
                    // cashier instead of running the order-list handling below.
                    startActivity(new Intent(this, OtoMyClassActivity.class));
                    CashierLiveClassActivity.instance.finish();
                }
                // 余额或优惠码支付后的处理
                if (payMethod == 1 || payMethod == 2) {
                    // The voucher request runs only while the isfirst flag is true. The flag is
                    // cleared only in onSuccess, so a failed request is tried again after the next
                    // payment.
                    if (BaseApplication.BasePreferences.getisFirst()) {
                        new DelDiyongPost(BaseApplication.BasePreferences.getUserId() + "", new AsyCallBack() {
                            @Override
                            public void onSuccess(String toast, int type, Object o) throws Exception {
                                super.onSuccess(toast, type, o);
                                UtilToast.show(WXPayEntryActivity.this, "新用户福利抵用券使用成功");
                                BaseApplication.BasePreferences.putisFirst(false);
                            }

                            @Override
                            public void onFail(String toast, int type) throws Exception {
                                super.onFail(toast, type);
                            }
                        }).execute(this);
                    }
                    startActivity(new Intent(this, MyCourseActivity.class));
                    // changeType is 1 only when the screening list was the entry point; then its
                    // cart is refreshed so it shows the purchase.
                    if (BaseApplication.changeType == 1) {
                        if (ScreeningListActivity.screen != null) {
                            ScreeningListActivity.screen.refreshCar();
                        }
                    }
                    if (ShoppingCartFragment.shopCar != null) {
                        ShoppingCartFragment.shopCar.refresh();
                    }
                    if (AlreadyPaidFragment.paid != null) {
                        AlreadyPaidFragment.paid.refresh();
                    }
                    if (PendingPaymentFragment.payment != null) {
                        PendingPaymentFragment.payment.refresh();
                    }
                    if (ShoppingCartActivity.shopCar != null) {
                        ShoppingCartActivity.shopCar.refresh();
                    }
                    if (PendingPaymentActivity.payment != null) {
                        PendingPaymentActivity.payment.refresh();
                    }
                    if (PaidActivity.paid != null) {
                        PaidActivity.paid.refresh();
                    }
                    BaseApplication.INSTANCE.finishActivity(CashierActivity.class, ConfirmOrderActivity.class);
                }
                break;
            // A cancel only shows a toast. The pay method is not read and no screen is opened.
            case -2:
                UtilToast.show(this, "取消支付");
                break;
        }
        // Runs for every errCode, including values that match no case.
        finish();
        Http.getInstance().dismiss();
    }
}
