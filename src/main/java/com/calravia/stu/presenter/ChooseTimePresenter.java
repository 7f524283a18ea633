/*
 * Loads the class list for a class type through CommitTimeImpl and shows it on the contract view,
 * registering itself with that view during construction.
 */
package com.calravia.stu.presenter;

import android.util.Log;

import com.calravia.stu.base.RxPresenter;
import com.calravia.stu.model.Impl.CommitTimeImpl;
import com.calravia.stu.presenter.contract.ChooseTimeContract;
import com.calravia.stu.utils.RxUtil;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ChooseTimePresenter extends RxPresenter implements ChooseTimeContract.Presenter {
    private ChooseTimeContract.View mView;
    private CommitTimeImpl impl;

    @Override
    public void commitTime(String classType) {
        init(classType);
    }

    public ChooseTimePresenter(ChooseTimeContract.View view) {
        this.mView = view;
        // Registration happens before impl is created, so the view must not call back into the
        // presenter from inside setPresenter.
        view.setPresenter(this);
        impl = new CommitTimeImpl();
    }

    private void init(String classType) {
        Subscription subs = impl.getClassList(classType)
                .compose(RxUtil.rxScheduleHelper())
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> {
                    mView.showLoading();
                })
                .subscribe(list -> {
                    if (mView != null) {
                        mView.showResult(list);
                    }
                }, throwable -> {
                    // Errors are only logged. The loading indicator shown on subscribe is not
                    // dismissed, and the view gets no result.
                    Log.e("error", "no connect");
                });
        addSubscribe(subs);
    }
}
