/*
 * Sends an order request built from a user id, pay number and course id to LiveOrderImpl and
 * reports the outcome to the attached LiveOrderView. A response with code 200 passes its data to
 * serverOrder. Any other code, or an error from the stream, is reported through orderFailed.
 */
package com.calravia.stu.presenter;

import com.calravia.stu.livelib.presenters.Presenter;
import com.calravia.stu.model.Impl.LiveOrderImpl;
import com.calravia.stu.presenter.contract.LiveOrderView;
import com.calravia.stu.utils.RxUtil;

import rx.functions.Action1;

public class LiveOrderPresenter extends Presenter {

    private LiveOrderView mView;
    private LiveOrderImpl mImpl;


    /**
     * The subscription is not stored, so a result that arrives late is handled only through the
     * mView null checks in both callbacks.
     */
    public void createOrder( String userid,String paynum,String courseid){
        mImpl.createOrder(userid,paynum,courseid)
                .compose(RxUtil.rxScheduleHelper())
                .subscribe(new Action1<LiveOrderImpl.Info>() {
                    @Override
                    public void call(LiveOrderImpl.Info info) {
                        if (mView != null) {
                            // Only code 200 counts as success; a response with code 500, for
                            // example, passes info.message to orderFailed.
                            if (info.code == 200) {
                                mView.serverOrder(info.data);
                            }else {
                                mView.orderFailed(info.message);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if(mView!=null){
                            // Every error, whatever its cause, is shown as the same fixed message
                            // asking the user to check the network.
                            mView.orderFailed("请检查网络");
                        }
                    }
                });
    }

    /**
     * 释放资源
     */
    @Override
    public void onDestory() {
        // Both callbacks check mView for null, so clearing it here makes any result that is still
        // pending do nothing.
        mView = null;
    }

    public LiveOrderPresenter(LiveOrderView mView) {
        this.mView = mView;
        mImpl = new LiveOrderImpl();
    }
}
