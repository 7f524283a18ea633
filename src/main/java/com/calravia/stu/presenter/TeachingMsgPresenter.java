/*
 * Fetches the teaching-message list for a user. The raw string is read on an io thread, then
 * parsed with ParseTeachingMsg on the main thread. The parsed list goes to the view only when the
 * response code is the string "200". Errors, completion and non-200 codes produce no callback.
 * After onDestory, later results are dropped because the view reference is null.
 */
package com.calravia.stu.presenter;

import com.calravia.stu.livelib.presenters.Presenter;
import com.calravia.stu.model.Impl.TeachingMsgInfo;
import com.calravia.stu.model.bean.ParseTeachingMsg;
import com.calravia.stu.model.bean.TeachingMsgBean;
import com.calravia.stu.presenter.contract.TeachingMsgListView;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TeachingMsgPresenter extends Presenter {
    private String TAG = TeachingMsgPresenter.class.getSimpleName();
    private TeachingMsgListView view;
    private TeachingMsgInfo teachingMsgInfo;

    public TeachingMsgPresenter(TeachingMsgListView view) {
        this.view = view;
        teachingMsgInfo = new TeachingMsgInfo();
    }

    public void getTeachingMsgList(String user_id) {
        teachingMsgInfo.getTeachingMsg(user_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String s) {
                        // The whole response is parsed before the code check, so parse runs for
                        // every emitted string.
                        ParseTeachingMsg parseTeachingMsg = ParseTeachingMsg.parse(s);
                        List<TeachingMsgBean> TeachingMsgBeanList = new ArrayList<>();
                        // The code is compared as a string, so a numeric 200 would have to arrive
                        // as "200".
                        if (parseTeachingMsg.getCode().equals("200")) {
                            TeachingMsgBeanList = parseTeachingMsg.getData();
                            if (view != null) {
                                view.getTeachingMsgList(TeachingMsgBeanList);
                            }
                        }

                    }
                });
    }

    @Override
    public void onDestory() {
        // Clearing the view makes the null check in onNext skip any result that arrives after
        // destruction.
        this.view = null;
    }
}
