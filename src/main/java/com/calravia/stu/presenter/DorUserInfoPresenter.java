/*
 * Requests a user's raw profile reply through DorUserInfo, with the work done on the IO scheduler
 * and the result delivered on the Android main thread. The reply is parsed with ParseUserInfo, and
 * the avatar and nickname are pushed to the view. onDestory clears the view, so every view call is
 * guarded by a null check.
 */
package com.calravia.stu.presenter;

import android.util.Log;

import com.calravia.stu.livelib.presenters.Presenter;
import com.calravia.stu.model.bean.DorUserInfo;
import com.calravia.stu.model.bean.ParseUserInfo;
import com.calravia.stu.presenter.contract.UserDataView;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DorUserInfoPresenter extends Presenter {
    private UserDataView view;
    private DorUserInfo dorUserInfo;
    private String TAG=DorUserInfoPresenter.class.getSimpleName();

    public DorUserInfoPresenter(UserDataView view) {
        this.view = view;
        dorUserInfo = new DorUserInfo();
    }

    /**
     * 获取用户数据信息
     *
     * @param user_id
     */
    public void getDorUserData(String user_id) {
        dorUserInfo.getDorUserData(user_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Errors are swallowed: the view is not notified and nothing is logged.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String s) {
                        ParseUserInfo parseUserInfo = ParseUserInfo.parse(s);
                        // The status code is compared as a string, so only an exact "200" counts
                        // as success. Any other code leaves the view unchanged.
                        if (parseUserInfo.getCode().equals("200")) {
                            String name = parseUserInfo.getData().getNickname();
                            String avatar = parseUserInfo.getData().getAvatar();
                            // Each field is applied independently, so a reply with an avatar but
                            // no nickname still updates the avatar.
                            if (avatar != null) {
                                Log.e(TAG, "onNextavatar: " + avatar);
                                if (view!=null){
                                    view.setAvatar(avatar);
                                }
                            }
                            if (name != null) {
                                Log.e(TAG, "onNextname: " + name);
                                if (view!=null){
                                    view.setNickName(name);
                                }
                            }
                        }

                    }
                });

    }

    @Override
    public void onDestory() {
        view=null;
    }
}
