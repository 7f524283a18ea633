package com.calravia.stu.livelib.presenters;

import android.content.Context;
import android.util.Log;

import com.calravia.stu.imlib.model.UserInfo;
import com.calravia.stu.livelib.model.MySelfInfo;
import com.calravia.stu.livelib.presenters.viewinface.LoginView;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveLoginManager;

/**
 * 登录直播SDK（同时登录IM）。The result goes to the LoginView given to the constructor; without
 * one the login still happens and only the log shows the result.
 */
public class LoginHelper extends Presenter {
    private static final String TAG = LoginHelper.class.getSimpleName();

    private LoginView mLoginView;

    /**
     * The context is the calling screen; the login itself needs nothing from it.
     */
    public LoginHelper(Context context) {
        this(context, null);
    }

    public LoginHelper(Context context, LoginView loginView) {
        mLoginView = loginView;
    }

    /**
     * Signs id in with its userSig. On success the id and sig are kept in MySelfInfo and
     * UserInfo before the view hears of it, so the live room and IM screens find them.
     */
    public void iLiveLogin(String id, String sig) {
        ILiveLoginManager.getInstance().iLiveLogin(id, sig, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                Log.d(TAG, "iLiveLogin success: " + id);
                MySelfInfo.getInstance().setId(id);
                MySelfInfo.getInstance().setUserSig(sig);
                UserInfo.getInstance().setId(id);
                UserInfo.getInstance().setUserSig(sig);
                if (mLoginView != null) {
                    mLoginView.loginSucc();
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Log.e(TAG, "iLiveLogin failed: " + module + " " + errCode + " " + errMsg);
                if (mLoginView != null) {
                    mLoginView.loginFail(module, errCode, errMsg);
                }
            }
        });
    }

    /**
     * Drops the view, so a login result arriving later reaches nobody.
     */
    @Override
    public void onDestory() {
        mLoginView = null;
    }
}
