/*
 * Runs the paid and free course payment requests for a view that implements O2OPayContract.View.
 * Each request is built by PayMoneyImpl and scheduled through RxUtil. On subscribe it shows the
 * view's loading state. When the result or an error arrives, it dismisses loading and reports
 * either success or failure to the view. The constructor registers this presenter with the view,
 * and each subscription goes to RxPresenter's addSubscribe.
 */
package com.calravia.stu.presenter;

import com.calravia.stu.base.RxPresenter;
import com.calravia.stu.model.Impl.PayMoneyImpl;
import com.calravia.stu.presenter.contract.O2OPayContract;
import com.calravia.stu.utils.RxUtil;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class PayPresenter extends RxPresenter implements O2OPayContract.Presenter {

    private PayMoneyImpl impl;
    private O2OPayContract.View mView;


    public PayPresenter(O2OPayContract.View mView) {
        this.mView = mView;
        impl = new PayMoneyImpl();
        // The view receives its presenter here, before it can call goPay or goFreePay.
        mView.setPresenter(this);
    }

    @Override
    public void goPay(String userId, String courses, String money, String teacherid) {
        Subscription subs = impl.onepay(userId, courses, money, teacherid)
                .compose(RxUtil.rxScheduleHelper())
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> mView.showLoading())
                .subscribe(info -> {
                    if (mView != null) {
                        mView.dismissLoading();
                        // Only a response code of 200 counts as success; the returned usermoney is
                        // passed on as the success text.
                        if (200 == info.code) {
                            mView.paySuccess(info.usermoney);
                        } else {
                            mView.payFailed(info.message);
                        }

                    }
                }, throwable -> {
                    if (mView != null) {
                        mView.dismissLoading();
                        // Any thrown error, such as a failed connection, is reported with the same
                        // fixed network message.
                        mView.payFailed("请检查网络");
                    }
                });
        addSubscribe(subs);

    }

    @Override
    public void goFreePay(String userId, String courseId, String phone) {
        Subscription freesub = impl.freePay(userId, courseId, phone)
                .compose(RxUtil.rxScheduleHelper())
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> mView.showLoading())
                .subscribe(info -> {
                    if (mView != null) {
                        mView.dismissLoading();
                        if (200 == info.code) {
                            // The free-pay response gives no balance, so success is reported with
                            // an empty string.
                            mView.paySuccess("");
                        } else {
                            mView.payFailed(info.message);
                        }

                    }
                }, throwable -> {
                    if (mView != null) {
                        mView.dismissLoading();
                        mView.payFailed("请检查网络");
                    }
                });
        addSubscribe(freesub);
    }
}
