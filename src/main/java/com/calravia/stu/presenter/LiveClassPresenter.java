/*
 * Loads the teacher list for live classes through C2GpLiveImpl and shows it on the contract view,
 * which the constructor registers the presenter with.
 */
package com.calravia.stu.presenter;

import com.calravia.stu.base.RxPresenter;
import com.calravia.stu.model.Impl.C2GpLiveImpl;
import com.calravia.stu.presenter.contract.LiveClassContract;
import com.calravia.stu.utils.RxUtil;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class LiveClassPresenter extends RxPresenter implements LiveClassContract.Presenter {
    private LiveClassContract.View mView;
    private C2GpLiveImpl impl;

    public LiveClassPresenter(LiveClassContract.View view) {
        this.mView = view;
        view.setPresenter(this);
        impl = new C2GpLiveImpl();
    }

    @Override
    public void getData() {
        Subscription subs = impl.getTeaList().compose(RxUtil.rxScheduleHelper())
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> {
                    mView.showLoading();
                })
                .subscribe(list -> {
                    if (mView != null) {
                        mView.dismissLoading();
                        mView.showContent(list);
                    }
                }, throwable -> {
                    // On failure the spinner is hidden, but showContent is not called and no error
                    // reaches the view.
                    if (mView != null) {
                        mView.dismissLoading();
                    }

                });

        // The subscription is passed to the RxPresenter base through addSubscribe.
        addSubscribe(subs);
    }

}
