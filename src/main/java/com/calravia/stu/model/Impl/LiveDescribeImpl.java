/*
 * Wraps the course URL already held by a C2GpLivesBean in an Observable that emits it once and
 * completes, with no network request.
 */
package com.calravia.stu.model.Impl;

import com.calravia.stu.model.bean.C2GpLivesBean;

import rx.Observable;

/**
 * 获取直播详情的impl
 */
public class LiveDescribeImpl {
    public Observable<String> geturl(C2GpLivesBean data){
        return Observable.create(subscriber -> {
            subscriber.onNext(data.getCourse_url());
            subscriber.onCompleted();
        });
    }
}
