package com.lc.tgxm;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.calravia.stu.app.LibSharePreference;
import com.lc.tgxm.conn.O2OGetUserInfo;
import com.lc.tgxm.conn.O2OGetUserSig;
import com.lc.tgxm.conn.O2OLoginorRegPost;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveLoginManager;

import rx.functions.Action1;

/**
 * Second login that follows the shop's own login: the phone number is logged in (or registered)
 * on the O2O server, then its user signature is fetched and the live/IM SDK is logged in with it.
 * Each step reports to the LoginView, which decides whether to go on; without a view the steps
 * still run and only store their results.
 * OkHttpUtils answers on the main thread, so the view is called there.
 */
public class LoginPresenter {
    private static final String TAG = "LoginPresenter";

    private Context mContext;
    private LoginView mLoginView;

    /**
     * A context that is itself a LoginView (an activity implementing it) is used as the view.
     */
    public LoginPresenter(Context context) {
        this(context, context instanceof LoginView ? (LoginView) context : null);
    }

    public LoginPresenter(Context context, LoginView loginView) {
        mContext = context;
        mLoginView = loginView;
    }

    /**
     * Logs the phone number in on the O2O server, registering it there first if it is new. The
     * O2O user id is kept in LibSharePreference, then the view hears loginSuccess.
     */
    public void o2oLoginorReg(String phone, String password) {
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
            loginFailed("账号或密码为空");
            return;
        }
        new O2OLoginorRegPost().loginOrreg(phone, password, mContext)
                .subscribe(new Action1<O2OLoginorRegPost.Info>() {
                    @Override
                    public void call(O2OLoginorRegPost.Info info) {
                        if (info.code == 200) {
                            LibSharePreference.saveUserId(mContext, "" + info.user_id);
                            if (mLoginView != null) {
                                mLoginView.loginSuccess();
                            }
                        } else {
                            loginFailed("登录失败");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e(TAG, "o2oLoginorReg", throwable);
                        loginFailed("网络出错");
                    }
                });
    }

    /**
     * Fetches the user signature of the phone number (O2OGetUserSig stores it) and logs the
     * live/IM SDK in with it; the view hears iliveLoginSucc once that login succeeds.
     */
    public void getUserSig(final String phone) {
        if (TextUtils.isEmpty(phone)) {
            loginFailed("账号为空");
            return;
        }
        new O2OGetUserSig().getUserSig(phone, mContext)
                .subscribe(new Action1<O2OGetUserSig.Info>() {
                    @Override
                    public void call(O2OGetUserSig.Info info) {
                        if (info.code == 200 && !TextUtils.isEmpty(info.userSig)) {
                            iLiveLogin(phone, info.userSig);
                        } else {
                            loginFailed(TextUtils.isEmpty(info.message) ? "获取签名失败" : info.message);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e(TAG, "getUserSig", throwable);
                        loginFailed("网络出错");
                    }
                });
    }

    /**
     * Loads the O2O profile of the user id and keeps it in LibSharePreference. Nothing is
     * reported to the view.
     */
    public void o2oUserInfo(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        new O2OGetUserInfo().getUserInfo(userId)
                .subscribe(new Action1<O2OGetUserInfo.OUserInfo>() {
                    @Override
                    public void call(O2OGetUserInfo.OUserInfo info) {
                        LibSharePreference.saveAvatar(mContext, info.avatar);
                        LibSharePreference.saveUserMoney(mContext, info.user_money);
                        LibSharePreference.saveCollectTeachersId(info.collect_teacherids, mContext);
                        LibSharePreference.saveAgentId(mContext, info.agent_id);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e(TAG, "o2oUserInfo", throwable);
                    }
                });
    }

    /**
     * Logs the live/IM SDK out. The result is only logged: the caller clears its own state.
     */
    public void iLiveLogout() {
        ILiveLoginManager.getInstance().iLiveLogout(new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                Log.i(TAG, "iLiveLogout success");
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Log.e(TAG, "iLiveLogout " + module + " " + errCode + " " + errMsg);
            }
        });
    }

    private void iLiveLogin(String identifier, String userSig) {
        ILiveLoginManager.getInstance().iLiveLogin(identifier, userSig, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                if (mLoginView != null) {
                    mLoginView.iliveLoginSucc();
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Log.e(TAG, "iLiveLogin " + module + " " + errCode + " " + errMsg);
                loginFailed("登录失败：" + errMsg);
            }
        });
    }

    private void loginFailed(String msg) {
        if (mLoginView != null) {
            mLoginView.loginFailed(msg);
        }
    }
}
