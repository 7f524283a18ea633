/*
 * Refreshes the signed-in user's details through FreshUserInfoImpl, stores selected fields in
 * LibSharePreference and tells the view when the refresh is done. While the view is attached, the
 * loading indicator shown on subscribe is dismissed on both success and failure. onDestory
 * detaches the view so that late replies are ignored.
 */
package com.calravia.stu.presenter;

import android.content.Context;
import android.util.Log;

import com.calravia.stu.app.LibSharePreference;
import com.calravia.stu.livelib.presenters.Presenter;
import com.calravia.stu.model.Impl.FreshUserInfoImpl;
import com.calravia.stu.presenter.contract.FreshView;
import com.calravia.stu.utils.RxUtil;

import rx.android.schedulers.AndroidSchedulers;

public class FreshInfoPresenter extends Presenter {

    private FreshView mFreshView;
    private FreshUserInfoImpl freshImpl;


    public FreshInfoPresenter(FreshView freshView) {
        this.mFreshView = freshView;
        freshImpl = new FreshUserInfoImpl();

    }

    public void freshInfo(String userId, Context mContext) {
        freshImpl.getUserInfo(userId)
                .compose(RxUtil.rxScheduleHelper())
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> {
                    // Unlike the result callbacks, this has no null check, so freshInfo expects
                    // the view to still be attached when it is called.
                    mFreshView.showLoading();
                })
                .subscribe(oUserInfo -> {
                    if (mFreshView != null) {
                        mFreshView.dismissLoading();
                        // A reply with any code other than 200 dismisses loading but neither saves
                        // anything nor calls complateFresh.
                        if (oUserInfo.code == 200) {
                            //更新了sharepreference的数据
                            LibSharePreference.saveCollectTeachersId(oUserInfo.collect_teacherids, mContext);
                            LibSharePreference.saveAgentId(mContext, oUserInfo.agent_id);
                            LibSharePreference.saveAvatar(mContext, oUserInfo.avatar);
                            LibSharePreference.saveUserMoney(mContext, oUserInfo.user_money);
                            mFreshView.complateFresh();
                        }
                    }
                }, throwable -> {
                    //网络请求失败处理
                    if (mFreshView != null) {
                        mFreshView.dismissLoading();
                        Log.e("fresh", "刷新失败");
                    }
                });
    }

    @Override
    public void onDestory() {
        if (mFreshView != null) {
            mFreshView = null;
        }
    }
}
