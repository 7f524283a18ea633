/*
 * Fetches either a teacher's default time slots or the spoken-English teacher slots through
 * CommitTimeImpl, and hands both kinds of result to the same showBasetime callback on the view.
 * The view reference is the only shared state. onDestory clears it, and each result callback
 * checks for null, so replies that arrive after teardown are dropped.
 */
package com.calravia.stu.presenter;

import android.util.Log;

import com.calravia.stu.livelib.presenters.Presenter;
import com.calravia.stu.model.Impl.CommitTimeImpl;
import com.calravia.stu.presenter.contract.BaseTimesView;
import com.calravia.stu.utils.RxUtil;
import com.calravia.teacher.model.bean.TimerBean;

import java.util.List;

import rx.functions.Action1;

public class BaseTimesPresenter extends Presenter {
    private CommitTimeImpl impl;
    private BaseTimesView mView;

    public BaseTimesPresenter(BaseTimesView timesView) {
        this.mView = timesView;
        impl = new CommitTimeImpl();
    }

    /**
     * 获取默认时间
     *
     * @param teacherId
     */
    public void getBaseTimes(String teacherId) {
        impl.getTimes(teacherId).compose(RxUtil.rxScheduleHelper()).subscribe(timelist -> {
            if (mView != null) {
                mView.showBasetime(timelist);
            }
        }, throwable -> {
            // Failures are only logged, and only while the view is still attached; the view is
            // never told that the load failed.
            if (mView != null) {
                Log.e("basetime", "error");
            }
        });
    }

    /**
     * 口语老师获取时间
     */
    public void getEnglishTimes() {
        impl.getEnglishTimes().
                compose(RxUtil.rxScheduleHelper()).subscribe(new Action1<List<TimerBean>>() {
            @Override
            public void call(List<TimerBean> list) {
                if (mView != null) {
                    mView.showBasetime(list);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Unlike getBaseTimes, errors here are printed whether or not the view is still
                // attached.
                throwable.printStackTrace();
            }
        });

    }

    @Override
    public void onDestory() {
        if (mView != null) {
            mView = null;
        }
    }
}
