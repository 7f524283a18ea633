package com.calravia.stu.livelib.presenters.viewinface;

/**
 * Screens told the result of the live SDK login started through LoginHelper.
 */
public interface LoginView {

    /**
     * 登录直播SDK成功
     */
    void loginSucc();

    /**
     * module, errCode and errMsg come unchanged from the SDK's error callback.
     */
    void loginFail(String module, int errCode, String errMsg);
}
