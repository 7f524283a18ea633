/*
 * Loads the teacher list for the view, and follows or unfollows a teacher for a user. A follow or
 * unfollow that returns 200 leads to a new fetch of the user's info, which is then saved to
 * LibSharePreference. The view is then told, through refreshComplate, whether the change was a
 * follow. Each request's subscription is passed to addSubscribe from RxPresenter. The constructor
 * creates the four Impl objects that these methods use.
 */
package com.calravia.stu.presenter;

import android.content.Context;

import com.calravia.stu.app.LibSharePreference;
import com.calravia.stu.base.RxPresenter;
import com.calravia.stu.model.Impl.AddAttentionImpl;
import com.calravia.stu.model.Impl.CancleAttentionImpl;
import com.calravia.stu.model.Impl.FreshUserInfoImpl;
import com.calravia.stu.model.Impl.GetOTeaListImpl;
import com.calravia.stu.presenter.contract.OnetoneContract;
import com.calravia.stu.utils.RxUtil;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

public class OnetonePresenter extends RxPresenter implements OnetoneContract.Presenter {

    private OnetoneContract.View mView;
    private GetOTeaListImpl impl;
    private AddAttentionImpl addImpl;
    private CancleAttentionImpl cancelImpl;
    private FreshUserInfoImpl freshImpl;

    /**
     * Delegates straight to init, which fetches the teacher list.
     */
    @Override
    public void getData() {
        init();
    }

    //添加关注
    @Override
    public void addAttention(String teacherId, final String userId, final Context mContext) {
        // Success depends only on the Integer the stream emits. A value of 200 with a live view
        // triggers the private refreshUserInfo with isCollect true, and any other value does
        // nothing.
        Subscription subscription = addImpl.addAttention(teacherId,userId)
                .compose(RxUtil.<Integer>rxScheduleHelper())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        if(200==integer&&mView!=null){
                            //修改我的页面
                            refreshUserInfo(userId,true,mContext);
                        }
                    }
                }, new Action1<Throwable>() {
                    // On an error only the loading indicator is dismissed, and showError is not
                    // called.
                    @Override
                    public void call(Throwable throwable) {
                        if(mView!=null){
                            mView.dismissLoading();
                        }
                    }
                });
        addSubscribe(subscription);
    }
    //取消关注
    @Override
    public void cancelAttention(String teacherId, final String userId, final Context mContext) {
        Subscription subscription = cancelImpl.cancleAtten(teacherId,userId)
                .compose(RxUtil.<Integer>rxScheduleHelper())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        // Same rule as addAttention, but isCollect is false so that
                        // refreshComplate reports an unfollow.
                        if(200==integer&&mView!=null){
                            refreshUserInfo(userId,false,mContext);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if(mView!=null){
                            mView.dismissLoading();
                        }
                    }
                });
        addSubscribe(subscription);
    }

    /**
     * Private overload used after a follow change. Unlike the public one, it also saves the
     * nickname and calls refreshComplate with isCollect.
     */
    private void refreshUserInfo(String userId, final boolean isCollect, final Context mContext) {
        Subscription subscription = freshImpl.getUserInfo(userId)
                .compose(RxUtil.<FreshUserInfoImpl.OUserInfo>rxScheduleHelper())
                .subscribeOn(AndroidSchedulers.mainThread())/*在主线程中是显示Dialog*/
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showLoading();/*显示*/
                    }
                })
                .subscribe(new Action1<FreshUserInfoImpl.OUserInfo>() {
                    @Override
                    public void call(FreshUserInfoImpl.OUserInfo oUserInfo) {
                        if(mView!=null){
                            mView.dismissLoading();
                            // A response that is not 200 only dismisses loading: nothing is saved
                            // and refreshComplate is not called.
                            if (oUserInfo.code == 200) {
                                LibSharePreference.saveCollectTeachersId(oUserInfo.collect_teacherids,mContext);
                                LibSharePreference.saveAgentId(mContext,oUserInfo.agent_id);
                                LibSharePreference.saveAvatar(mContext,oUserInfo.avatar);
                                LibSharePreference.saveUserMoney(mContext,oUserInfo.user_money);
                                LibSharePreference.saveUserName(mContext,oUserInfo.nickname);
                                mView.refreshComplate(isCollect);
                            }
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Shows the error state first and then dismisses loading; the public
                        // overload makes the same two calls in the reverse order.
                        if(mView!=null){
                            mView.showError();
                            mView.dismissLoading();/*隐藏*/
                        }

                    }
                });
        addSubscribe(subscription);
    }

    //刷新用户信息
    public void refreshUserInfo(String userId,final Context mContext) {
        Subscription subscription = freshImpl.getUserInfo(userId)
                .compose(RxUtil.<FreshUserInfoImpl.OUserInfo>rxScheduleHelper())
                .subscribeOn(AndroidSchedulers.mainThread())/*在主线程中是显示Dialog*/
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showLoading();/*显示*/
                    }
                })
                .subscribe(new Action1<FreshUserInfoImpl.OUserInfo>() {
                    @Override
                    public void call(FreshUserInfoImpl.OUserInfo oUserInfo) {
                        if(mView!=null){
                            mView.dismissLoading();
                            // A response that is not 200 is dropped after loading is dismissed,
                            // and nothing is stored.
                            if (oUserInfo.code == 200) {
                                LibSharePreference.saveCollectTeachersId(oUserInfo.collect_teacherids,mContext);
                                LibSharePreference.saveAgentId(mContext,oUserInfo.agent_id);
                                LibSharePreference.saveAvatar(mContext,oUserInfo.avatar);
                                LibSharePreference.saveUserMoney(mContext,oUserInfo.user_money);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if(mView!=null){
                            mView.dismissLoading();/*隐藏*/
                            mView.showError();
                        }
                    }
                });
        addSubscribe(subscription);
    }

    /**
     * The presenter registers itself with the view before it builds the Impl objects that every
     * request method depends on.
     */
    public OnetonePresenter(OnetoneContract.View mView) {
        this.mView = mView;
        mView.setPresenter(this);
        impl = new GetOTeaListImpl();
        addImpl = new AddAttentionImpl();
        cancelImpl = new CancleAttentionImpl();
        freshImpl = new FreshUserInfoImpl();
    }

    /**
     * Fetches the raw teacher List and passes it to showContent, and an error calls showError.
     */
    private void init(){
        Subscription subs = impl.getTeaList()
                .compose(RxUtil.rxScheduleHelper())
                .subscribe(new Action1<List>() {
                    @Override
                    public void call(List list) {
                        // A null list is skipped, and the view gets no call at all.
                        if (list != null) {
                            mView.showContent(list);
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.showError();

                    }
                });

        // Registered through addSubscribe, like every other request in this presenter.
        addSubscribe(subs);
    }
}
