/*
 * Wraps the evaluation text held by a TeachersBean in an Observable that emits it once and
 * completes, with no network request.
 */
package com.calravia.stu.model.Impl;

import com.calravia.stu.model.bean.TeachersBean;

import rx.Observable;

/**
 * 获取一对一直播老师详情的Impl
 */
public class OneDescribeImpl {
    public Observable<String > geturl(TeachersBean data){
        return Observable.create(subscriber -> {
            subscriber.onNext(data.getEvaluat());
            subscriber.onCompleted();
        });
    }
}
