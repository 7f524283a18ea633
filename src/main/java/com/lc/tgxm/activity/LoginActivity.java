/*
 * Handles the login screen. A phone number of 8 followed by ten digits uses the free-login
 * request, and any other name uses the normal login. On success both flows save the uid and phone
 * to two preference stores and notify MyFragment and both shopping carts. They then hand the
 * credentials to LoginPresenter, which answers through the LoginView methods: loginSuccess asks
 * for a user signature, and iliveLoginSucc closes the screen. Social login authorizes a platform
 * and posts message codes through UIHandler to handleMessage for toasts. The progress dialog opens
 * when a request starts and is closed by onFail, by loginFailed, by iliveLoginSucc or, on the free
 * path only, by onEnd.
 */
package com.lc.tgxm.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.tencent.qzone.QZone;

import com.lc.tgxm.BaseApplication;
import com.lc.tgxm.LoginPresenter;
import com.lc.tgxm.LoginView;
import com.lc.tgxm.R;
import com.lc.tgxm.conn.FreeLoginAsyPost;
import com.lc.tgxm.conn.LoginAsyPost;
import com.lc.tgxm.fragment.MyFragment;
import com.lc.tgxm.fragment.ShoppingCartFragment;
import com.lc.tgxm.model.User;
import com.lc.tgxm.util.DialogCommandWrapper;
import com.lc.tgxm.util.Log;
import com.mob.tools.utils.UIHandler;
import com.calravia.stu.app.LibSharePreference;
import com.calravia.stu.widget.CustomProgressDialog;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilApp;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.helper.view.AppPassword;
import com.fenrilio.helper.view.AppUsername;

import java.util.HashMap;

public class LoginActivity extends BaseActivity implements PlatformActionListener, Handler.Callback, LoginView {
    private LoginPresenter mLoginPresenter; //腾讯直播登陆
    /**
     * Message codes posted through UIHandler and dispatched in handleMessage.
     */
    private static final int MSG_USERID_FOUND = 1;
    private static final int MSG_LOGIN = 2;
    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_ERROR = 4;
    private static final int MSG_AUTH_COMPLETE = 5;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login2);
        mLoginPresenter = new LoginPresenter(this, this);
        TextView tvVersion = (TextView) findViewById(R.id.tv_version);
        tvVersion.setText("版本：" + UtilApp.versionName(this));
    }


    public void onButtonClick(View view) {
        if (view.getId() == R.id.btn_login) {
            EditText username = (EditText) findViewById(R.id.et_name);
            // "81234567890" matches the free pattern and goes to freeLoginAction, while
            // "13812345678" does not and goes to loginAction.
            if (chekcFreeMobile(username.getText().toString())) {
                //免流账号
                freeLoginAction(null, null);
            } else {
                // Both actions read the name and password from the form, so the null arguments
                // carry nothing.
                loginAction(null, null);
            }
        } else if (view.getId() == R.id.tv_noreg) {
            startVerifyActivity(RegActivity.class);
        } else if (view.getId() == R.id.tv_forgetpwd) {
            startVerifyActivity(FindpwdActivity.class);
        } else if (view.getId() == R.id.iv_cha) {
            finish();
        } else if (view.getId() == R.id.iv_weixin) {
        } else if (view.getId() == R.id.iv_qq) {
            // Of the three social icons, only this one starts an authorization.
            authorize(new QZone(this));
        } else if (view.getId() == R.id.iv_weibo) {
        }
    }


    /**
     * If reading the name or password throws, the catch below logs the error and no request is
     * sent.
     */
    private void loginAction(String user_Name, String userId) {
        AppUsername username = (AppUsername) findViewById(R.id.et_name);
        AppPassword pwd = (AppPassword) findViewById(R.id.et_pwd);
        try {
            final String uname = username.getTextString();
            final String pwdstr = pwd.getTextString(null);
            final String phoneImei = getPhoneIMEI();

            Log.i(TAG, "loginAction", "Success");

            LoginAsyPost loginAsyPost = new LoginAsyPost(new AsyCallBack<User>() {
                @Override
                public void onStart(int what) throws Exception {
                    Log.i(TAG, "onStart");
                    // On this path nothing closes the dialog on success, because onEnd here only
                    // logs. It stays open until loginFailed or iliveLoginSucc.
                    CustomProgressDialog.show(LoginActivity.this, "登陆中···", true, null);

                }

                @Override
                public void onSuccess(String toast, int what, User t) throws Exception {

                    Log.d(TAG, "onSuccess", t.uid);

                    // Each value is written twice: once to the app's preferences and once through
                    // LibSharePreference.
                    BaseApplication.BasePreferences.putUserId(t.uid);
                    BaseApplication.BasePreferences.saveUserTel(uname);
                    BaseApplication.BasePreferences.putImei(getPhoneIMEI());
                    // false marks a normal account, and the free path stores true along with a
                    // limit date.
                    BaseApplication.BasePreferences.putSpec(false);

                    LibSharePreference.saveXBSUserId(LoginActivity.this, t.uid);
                    LibSharePreference.saveDorUserID(t.uid, LoginActivity.this);
                    LibSharePreference.saveUserNum(uname, LoginActivity.this);
                    LibSharePreference.saveImei(LoginActivity.this, getPhoneIMEI());
                    // Kept for loginSuccess, which passes it to getUserSig.
                    userName = uname;
                    // getAppCallBack returns whatever MyFragment registered, or null if it has not
                    // registered, and then the call is skipped.
                    MyFragment.DataCallBack dataCallBack = (MyFragment.DataCallBack) getAppCallBack(MyFragment.class);
                    if (dataCallBack != null) dataCallBack.onData();
                    if (ShoppingCartFragment.shopCar != null) {
                        ShoppingCartFragment.shopCar.refresh();
                    }
                    if (ShoppingCartActivity.shopCar != null) {
                        ShoppingCartActivity.shopCar.refresh();
                    }
                    // Last step: the presenter's result comes back through loginSuccess or
                    // loginFailed.
                    mLoginPresenter.o2oLoginorReg(uname, pwdstr);
                }

                @Override
                public void onFail(String toast, int what) throws Exception {
                    Log.e(TAG, "onFail");
                    DialogCommandWrapper.showShortToastMessage(LoginActivity.this, toast);
                    CustomProgressDialog.dimiss();
                }

                @Override
                public void onEnd(String toast, int what) throws Exception {
                    Log.w(TAG, "onEnd");
                }

            });
            loginAsyPost.phone = uname;
            loginAsyPost.user_pass = pwdstr;
            loginAsyPost.phone_imei = phoneImei;
            loginAsyPost.execute(this);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "loginAction", "AppException");
        }
    }


    /**
     * uname goes through getTextString, which shows a toast and throws on an empty or wrongly
     * formatted number. The catch then stops the request from being sent.
     */
    private void freeLoginAction(String user_Name, String userId) {
        EditText username = (EditText) findViewById(R.id.et_name);
        AppPassword pwd = (AppPassword) findViewById(R.id.et_pwd);
        try {
            final String uname = getTextString(username.getText().toString());
            final String pwdstr = pwd.getTextString(null);

            Log.i(TAG, "loginAction", "Success");

            FreeLoginAsyPost loginAsyPost = new FreeLoginAsyPost(new AsyCallBack<User>() {
                @Override
                public void onStart(int what) throws Exception {
                    Log.i(TAG, "onStart");
                    CustomProgressDialog.show(LoginActivity.this, "登陆中···", true, null);

                }

                @Override
                public void onSuccess(String toast, int what, User t) throws Exception {

                    Log.d(TAG, "onSuccess", t.uid);

                    BaseApplication.BasePreferences.putUserId(t.uid);
                    BaseApplication.BasePreferences.saveUserTel(uname);
                    // This path stores the account's valide_time as a limit date and neither sends
                    // nor saves the IMEI.
                    BaseApplication.BasePreferences.putLimitDate(t.valide_time);
                    BaseApplication.BasePreferences.putSpec(true);
                    LibSharePreference.saveXBSUserId(LoginActivity.this, t.uid);
                    LibSharePreference.saveDorUserID(t.uid, LoginActivity.this);
                    LibSharePreference.saveUserNum(uname, LoginActivity.this);
                    userName = uname;
                    MyFragment.DataCallBack dataCallBack = (MyFragment.DataCallBack) getAppCallBack(MyFragment.class);
                    if (dataCallBack != null) dataCallBack.onData();
                    if (ShoppingCartFragment.shopCar != null) {
                        ShoppingCartFragment.shopCar.refresh();
                    }
                    if (ShoppingCartActivity.shopCar != null) {
                        ShoppingCartActivity.shopCar.refresh();
                    }
                    mLoginPresenter.o2oLoginorReg(uname, pwdstr);

                }

                @Override
                public void onFail(String toast, int what) throws Exception {
                    Log.e(TAG, "onFail");
                    DialogCommandWrapper.showShortToastMessage(LoginActivity.this, toast);
                    CustomProgressDialog.dimiss();
                }

                @Override
                public void onEnd(String toast, int what) throws Exception {
                    Log.w(TAG, "onEnd");
                    // Unlike the normal path, the dialog closes here even after success, so the
                    // presenter steps run without it.
                    CustomProgressDialog.dimiss();
                }

            });
            loginAsyPost.phone = uname;
            loginAsyPost.user_pass = pwdstr;
            loginAsyPost.execute(this);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "loginAction", "AppException");
        }
    }

    /**
     * "" gives the "phone number cannot be empty" toast and "123" gives the "format error" toast.
     * Both throw an Exception with an empty message for the caller's catch.
     */
    public String getTextString(String text) throws Exception {
        if (text.length() == 0) {
            UtilToast.show(this, "手机号不能为空");
            throw new Exception("");
        }
        if (!chekcFreeMobile(text)) {
            UtilToast.show(this, "手机号格式错误");
            throw new Exception("");
        }
        return text;
    }

    /**
     * True only for exactly 11 digits with a leading 8. Any exception, such as a null argument,
     * leaves the result false.
     */
    public boolean chekcFreeMobile(String mobile) {
        boolean b = false;
        try {
            b = mobile.matches("^[8][0-9]{10}$");
        } catch (Exception e) {

        }
        return b;
    }

    /**
     * If the platform already has a valid session with a non-empty user id, authorization is
     * skipped and the found and login messages are posted. Otherwise this activity becomes the
     * listener and showUser requests user info, which returns in onComplete, onError or onCancel.
     */
    private void authorize(Platform plat) {
        if (plat.isValid()) {
            String userId = plat.getDb().getUserId();
            if (!TextUtils.isEmpty(userId)) {
                UIHandler.sendEmptyMessage(MSG_USERID_FOUND, this);
                login(plat.getName(), userId, null);
                return;
            }
        }
        plat.setPlatformActionListener(this);
        plat.SSOSetting(false);
        plat.showUser(null);
    }

    private String userName;
    private String userId;


    /**
     * Posts MSG_LOGIN with the platform name as obj, which handleMessage puts into its toast.
     */
    private void login(String plat, String userId, HashMap<String, Object> userInfo) {
        Message msg = new Message();
        msg.what = MSG_LOGIN;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);
    }

    /**
     * The two messages are posted only for the user-info action. The platform user name and id are
     * then stored, and loginAction runs whatever the action was, with the request built from the
     * form fields.
     */
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
            login(platform.getName(), platform.getDb().getUserId(), res);
        }
        System.out.println(res);
        userName = platform.getDb().getUserName();
        userId = platform.getDb().getUserId();
        loginAction(userName, userId);
        System.out.println("------User Name ---------" + platform.getDb().getUserName());
        System.out.println("------User ID ---------" + platform.getDb().getUserId());
    }

    public void onError(Platform platform, int action, Throwable t) {
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
        }
        t.printStackTrace();
    }

    public void onCancel(Platform platform, int action) {

        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
        }
    }

    /**
     * Each known code shows a toast. Unknown codes are ignored, and the method always returns
     * false.
     */
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_USERID_FOUND: {
                Toast.makeText(this, "1", Toast.LENGTH_SHORT).show();
            }
            break;
            case MSG_LOGIN: {
                String text1 = "正在使用" + msg.obj + "登录";
                Toast.makeText(this, text1, Toast.LENGTH_SHORT).show();
                System.out.println("---------------");
            }
            break;
            case MSG_AUTH_CANCEL: {
                Toast.makeText(this, "3", Toast.LENGTH_SHORT).show();
                System.out.println("-------MSG_AUTH_CANCEL--------");
            }
            break;
            case MSG_AUTH_ERROR: {
                Toast.makeText(this, "4", Toast.LENGTH_SHORT).show();
                System.out.println("-------MSG_AUTH_ERROR--------");
            }
            break;
            case MSG_AUTH_COMPLETE: {
                Toast.makeText(this, "5", Toast.LENGTH_SHORT).show();
                System.out.println("--------MSG_AUTH_COMPLETE-------");
            }
            break;
        }
        return false;
    }

    private String getPhoneIMEI() {
        TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // String concatenation turns a null device id into "nullIMEI".
        String imei = mTelephonyMgr.getDeviceId() + "IMEI";
        return imei;
    }

    @Override
    public void loginSuccess() {
        // userName was set in the login onSuccess before the presenter was called.
        mLoginPresenter.getUserSig(userName);
    }


    @Override
    public void loginFailed(String msg) {
        UtilToast.show(this, msg);
        CustomProgressDialog.dimiss();
    }

    @Override
    public void iliveLoginSucc() {
        UtilToast.show(this, "登录成功");
        // The dialog is closed after finish, which still works because finish does not destroy the
        // activity at once.
        finish();
        CustomProgressDialog.dimiss();
    }

}
