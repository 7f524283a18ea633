package com.calravia.stu.utils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * RxJava 线程切换工具
 */
public class RxUtil {

    /**
     * For compose: the request runs on the io scheduler and its results arrive on the main thread,
     * so subscribers may touch views.
     */
    public static <T> Observable.Transformer<T, T> rxScheduleHelper() {
        return observable -> observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
