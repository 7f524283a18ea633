/*
 * Asks LiveDescribeImpl for a page address for a live course bean and loads it into the contract
 * view's web display, showing a loading indicator while the request runs.
 */
package com.calravia.stu.presenter;

import android.util.Log;

import com.calravia.stu.base.RxPresenter;
import com.calravia.stu.model.Impl.LiveDescribeImpl;
import com.calravia.stu.model.bean.C2GpLivesBean;
import com.calravia.stu.presenter.contract.LiveDescirbeContract;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LiveDescribePresenter extends RxPresenter implements LiveDescirbeContract.Presenter {
    private LiveDescirbeContract.View mView;
    private LiveDescribeImpl mImpl;

    public LiveDescribePresenter(LiveDescirbeContract.View view) {
        this.mView = view;
        view.setPresenter(this);
        mImpl = new LiveDescribeImpl();
    }

    @Override
    public void getUrl(C2GpLivesBean bean) {
        Log.e("TAG", "Presenter,geturl");
        // The source is subscribed on the IO scheduler because the first subscribeOn wins. The
        // later subscribeOn moves the doOnSubscribe callback onto the main thread, so showloading
        // touches the view there.
        Subscription subscription = mImpl.geturl(bean).subscribeOn(Schedulers.io())
                .doOnSubscribe(() -> {
                    mView.showloading();
                }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    // None of these view calls is null-checked, so the view must stay attached
                    // until the request finishes or fails.
                    mView.showWeb(s);
                    mView.dismissload();
                }, throwable -> {
                    mView.dismissload();
                });
        addSubscribe(subscription);
    }
}
