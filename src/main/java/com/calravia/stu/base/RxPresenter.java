package com.calravia.stu.base;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Desc   : 使用 RxJava 的 Presenter 基类
 * <p>
 * Keeps every request started through addSubscribe in one CompositeSubscription, so detachView can
 * cancel them all at once.
 */
public class RxPresenter<T> implements BasePresenter<T> {

    protected T mView;
    protected CompositeSubscription mCompositeSubscription;

    /**
     * Cancels every subscription added so far. The composite is dropped, so a later addSubscribe
     * starts a fresh one instead of being cancelled at once.
     */
    protected void unSubscribe() {
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
            mCompositeSubscription = null;
        }
    }

    /**
     * 保存订阅，detachView 时统一取消
     */
    protected void addSubscribe(Subscription subscription) {
        if (subscription == null) {
            return;
        }
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void attachView(T view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        this.mView = null;
        unSubscribe();
    }
}
