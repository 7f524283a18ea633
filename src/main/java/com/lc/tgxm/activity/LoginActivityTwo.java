/*
 * Drives the login screen: a phone number and password are sent to the server by one of two
 * requests, chosen by whether the number matches an 11-digit pattern starting with 8, and a
 * third-party platform button can start authorization instead. Each request's success callback
 * saves the account into two preference stores, refreshes any live shopping carts, then hands the
 * credentials to the presenter. The presenter answers through the LoginView methods at the bottom,
 * which look up a user signature and finally open the main screen. Platform callbacks are posted
 * through UIHandler so handleMessage shows their toasts.
 */
package com.lc.tgxm.activity;

import android.content.Context;
import android.content.Intent;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivityTwo extends BaseActivity implements PlatformActionListener, Handler.Callback, LoginView{

	/**
	 * Message codes sent through UIHandler and dispatched in handleMessage; each code only picks
	 * which toast and log line is shown.
	 */
	private static final int MSG_USERID_FOUND = 1;
	private static final int MSG_LOGIN = 2;
	private static final int MSG_AUTH_CANCEL = 3;
	private static final int MSG_AUTH_ERROR= 4;
	private static final int MSG_AUTH_COMPLETE = 5;

	private LoginPresenter mLoginPresenter;
	/**
	 * Set to the typed phone number by either success callback before the presenter is called, and
	 * overwritten by onComplete; loginSuccess passes it to getUserSig, so it must already hold the
	 * number by then.
	 */
	private String userName;
	private String nickName;
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logintwo);

		mLoginPresenter = new LoginPresenter(this, this);

		TextView tv_version = (TextView) findViewById(R.id.tv_version);
		tv_version.setText("版本："+UtilApp.versionName(this));
	}

	/**
	 * For the login button, a number such as 81234567890 matches chekcFreeMobile and takes the
	 * free-login request, while 13812345678 does not and takes the password request.
	 */
	public void onButtonClick(View v) {
		if (v.getId() == R.id.btn_login) {
			EditText name = (EditText) findViewById(R.id.et_name);
			if (chekcFreeMobile(name.getText().toString()))
			{
				freeLoginAction(null, null);
			}else
			{
				loginAction(null,null);
			}
		} else if (v.getId() == R.id.tv_noreg) {
			startVerifyActivity(RegActivityTwo.class);
		} else if (v.getId() == R.id.tv_forgetpwd) {
			startVerifyActivity(FindpwdActivity.class);
		}else if (v.getId()== R.id.iv_cha)
		{
			startVerifyActivity(MainNavigationActivity.class);
			finish();
		}else if (v.getId()== R.id.iv_weixin){

		}else if (v.getId()== R.id.iv_qq){
			authorize(new QZone(this));
		}else if (v.getId()==R.id.iv_weibo){

		}else if (v.getId() == R.id.btn_main ){
			startVerifyActivity(MainNavigationActivity.class);
			finish();
		}
	}
	/**
	 * 登陆操作
	 */
	private void loginAction(String user_Name,String userId) {
		// The form fields are read here and not taken from the parameters, so a platform-triggered
		// call still sends whatever phone and password are typed.
		AppUsername name = (AppUsername) findViewById(R.id.et_name);
		AppPassword pwd = (AppPassword) findViewById(R.id.et_pwd);

		try {
			final String uname = name.getTextString();
			// getTextString on these widgets may throw; the catch below then logs it and no
			// request is built or sent.
			final String pwdstr = pwd.getTextString(null);

			String phone_imei= getPhoneIMEI();
			Log.i(TAG,"loginAction", "Success");
			LoginAsyPost login = new LoginAsyPost(new AsyCallBack<User>() {
				@Override
				public void onStart(int what) throws Exception {
					Log.i(TAG, "onStart");
					// The progress dialog opened here is closed only by onFail, loginFailed or
					// iliveLoginSucc, so on success it stays up through the presenter steps.
					CustomProgressDialog.show(LoginActivityTwo.this, "登陆中···", true, null);
				}

				@Override
				public void onSuccess(String toast, int what, User loginInfo) throws Exception {
					Log.d(TAG, "onSuccess", loginInfo.uid);
					BaseApplication.BasePreferences.putUserId(loginInfo.uid);
					BaseApplication.BasePreferences.saveUserTel(uname);
					BaseApplication.BasePreferences.putImei(getPhoneIMEI());
					// Marks this session as a password login; freeLoginAction writes true here and
					// also stores the server's limit date.
					BaseApplication.BasePreferences.putSpec(false);
					BaseApplication.BasePreferences.saveUserPass(pwdstr);
					userName = uname;
					LibSharePreference.saveXBSUserId(LoginActivityTwo.this, loginInfo.uid);
					LibSharePreference.saveDorUserID(loginInfo.uid,LoginActivityTwo.this);
					LibSharePreference.saveUserNum(uname, LoginActivityTwo.this);
					LibSharePreference.saveImei(LoginActivityTwo.this,getPhoneIMEI());
					// The carts are reached through static fields that are null when no cart
					// screen exists, so each is refreshed only when present.
					if (ShoppingCartFragment.shopCar != null) {
						ShoppingCartFragment.shopCar.refresh();
					}
					if (ShoppingCartActivity.shopCar != null) {
						ShoppingCartActivity.shopCar.refresh();
					}
					// Called last, after userName is set, because loginSuccess reads userName when
					// the presenter reports back.
					mLoginPresenter.o2oLoginorReg(uname, pwdstr);
				}

				@Override
				public void onFail(String toast, int what) throws Exception {
					Log.e(TAG, "onFail");
					DialogCommandWrapper.showShortToastMessage(LoginActivityTwo.this, toast);
					CustomProgressDialog.dimiss();
				}

				@Override
				public void onEnd(String toast, int what) throws Exception {
					Log.w(TAG, "onEnd");

				}
			});
			login.phone = uname;
			login.user_pass = pwdstr;
			login.phone_imei = phone_imei;
            login.execute(LoginActivityTwo.this);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG,"loginAction", "AppException");
		}

	}

	/**
	 * 登陆操作
	 */
	private void freeLoginAction(String user_Name, String userId) {
		EditText name = (EditText) findViewById(R.id.et_name);
		AppPassword pwd = (AppPassword) findViewById(R.id.et_pwd);

		try {
			// Validates again through getTextString: an empty or non-matching number shows a toast
			// and throws, which the outer catch swallows, so nothing is sent.
			final String uname = getTextString(name.getText().toString());
			final String pwdstr = pwd.getTextString(null);

			Log.i(TAG,"loginAction", "Success");
			FreeLoginAsyPost login=new FreeLoginAsyPost(new AsyCallBack<User>() {
				@Override
				public void onStart(int what) throws Exception {
					Log.i(TAG,"onStart");
					CustomProgressDialog.show(LoginActivityTwo.this, "登陆中···", true, null);

				}

				@Override
				public void onSuccess(String toast, int what, User loginInfo) throws Exception {
					Log.d(TAG,"onSuccess", loginInfo.uid);
					BaseApplication.BasePreferences.putUserId(loginInfo.uid);
					BaseApplication.BasePreferences.saveUserTel(uname);
					// Stores the validity time returned with the user; the password login path
					// does not write it.
					BaseApplication.BasePreferences.putLimitDate(loginInfo.valide_time);
					BaseApplication.BasePreferences.putSpec(true);
					BaseApplication.BasePreferences.saveUserPass(pwdstr);
					userName=uname;
					LibSharePreference.saveXBSUserId(LoginActivityTwo.this, loginInfo.uid);
					LibSharePreference.saveDorUserID(loginInfo.uid,LoginActivityTwo.this);
					LibSharePreference.saveUserNum(uname, LoginActivityTwo.this);

					// Tells the MyFragment callback, if one is registered, that account data
					// changed; only this path does so.
					MyFragment.DataCallBack dataCallBack = getAppCallBack(MyFragment.class);
					if (dataCallBack != null) dataCallBack.onData();

					if (ShoppingCartFragment.shopCar != null) {
						ShoppingCartFragment.shopCar.refresh();
					}
					if (ShoppingCartActivity.shopCar != null) {
						ShoppingCartActivity.shopCar.refresh();
					}
					mLoginPresenter.o2oLoginorReg(uname,pwdstr);
				}
				@Override
				public void onFail(String toast, int what) throws Exception {
					Log.e(TAG,"onFail");
					DialogCommandWrapper.showShortToastMessage(LoginActivityTwo.this,toast);
					CustomProgressDialog.dimiss();
				}

				@Override
				public void onEnd(String toast, int what) throws Exception {
					Log.w(TAG,"onEnd");
				}
			});
            // Unlike the password request, no device identifier is set on this request.
            login.phone = uname;
            login.user_pass = pwdstr;
            login.execute(LoginActivityTwo.this);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG ,"loginAction","AppException");
		}

	}

	/**
	 * Returns the number unchanged when it passes; both failure branches toast a message first and
	 * then throw an empty-message Exception for the caller to catch.
	 */
	public String getTextString(String phoneNum) throws Exception {
		String str = phoneNum;
		if (str.length() == 0) {
			UtilToast.show(this, "手机号不能为空");
			throw new Exception("");
		}
		if (!chekcFreeMobile(str)) {
			UtilToast.show(this, "手机号格式错误");
			throw new Exception("");
		}
		return str;
	}

	/**
	 * 账号验证 验证是否是手机号
	 */
	public boolean chekcFreeMobile(String pNum) {
		boolean ret = false;
		try {
			// Accepts exactly eleven digits whose first digit is 8; any other length or leading
			// digit gives false, and any exception from matching also leaves false.
			Pattern p = Pattern.compile("^[8][0-9]{10}$");
			Matcher m = p.matcher(pNum);
			ret = m.matches();
		} catch (Exception e) {}
		return ret;
	}

	/** 使用网络授权获取用户资料*/
	private void authorize(Platform plat) {
		// A platform that already holds a valid session with a stored user id skips authorization
		// and only posts the found and login messages.
		if (plat.isValid()) {
			String userId = plat.getDb().getUserId();
			if (!TextUtils.isEmpty(userId)) {
				UIHandler.sendEmptyMessage(MSG_USERID_FOUND, this);
				login(plat.getName(), userId, null);
				return;
			}
		}
		// Otherwise this activity becomes the listener, so the result arrives in onComplete,
		// onError or onCancel once showUser requests the user's profile.
		plat.setPlatformActionListener(this);
		plat.SSOSetting(false);
		plat.showUser(null);
	}
	/**
	 * 执行登录流程
	 * */
	private void login(String plat, String userId, HashMap<String, Object> userInfo) {
		// Only the platform name is put into the message; it becomes part of the toast text in
		// handleMessage's MSG_LOGIN case.
		Message msg = new Message();
		msg.what = MSG_LOGIN;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	/**实现授权回调接口*/
	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		// Messages are posted only for the user-info action, but the lines after this block run
		// for every completed action.
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
			login(platform.getName(), platform.getDb().getUserId(), res);
		}
		System.out.println( res);
		// Stores the platform's user name and id in the fields, then starts the password login,
		// which reads the form rather than these values.
		userName = platform.getDb().getUserName();
		userId = platform.getDb().getUserId();
		loginAction(userName,userId);
		System.out.println("------User Name ---------"  + platform.getDb().getUserName());
		System.out.println("------User ID ---------"  + platform.getDb().getUserId());

	}
	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
		}
		throwable.printStackTrace();
	}
	@Override
	public void onCancel(Platform platform, int action) {
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
		}

	}

	@Override
	public boolean handleMessage(Message msg) {
		// Every case shows a short toast and logs, and returning false reports the message as not
		// consumed.
		switch(msg.what) {
			case MSG_USERID_FOUND: {
				Toast.makeText(this, "1", Toast.LENGTH_SHORT).show();

			}
			break;
			case MSG_LOGIN: {
				String text = "正在使用" + msg.obj + "登录";
				Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
				System.out.println( "---------------");

			}
			break;
			case MSG_AUTH_CANCEL: {
				Toast.makeText(this, "3", Toast.LENGTH_SHORT).show();
				System.out.println( "-------MSG_AUTH_CANCEL--------");

			}
			break;
			case MSG_AUTH_ERROR: {
				Toast.makeText(this, "4", Toast.LENGTH_SHORT).show();
				System.out.println( "-------MSG_AUTH_ERROR--------");

			}
			break;
			case MSG_AUTH_COMPLETE: {
				Toast.makeText(this, "5", Toast.LENGTH_SHORT).show();
				System.out.println( "--------MSG_AUTH_COMPLETE-------");
			}
			break;
		}
		return false;
	}

	private String getPhoneIMEI() {
		TelephonyManager mTelephonyMgr = (TelephonyManager) this.getSystemService(
				Context.TELEPHONY_SERVICE);
		// The suffix is appended to the device id; if the id is null, Java string concatenation
		// produces the text null followed by the suffix.
		String deviceId = mTelephonyMgr.getDeviceId() + "IMEI";
        return deviceId;
	}

	@Override
	public void loginSuccess() {
		// Second presenter step after a successful server login, fetching a signature for the
		// stored phone number.
		mLoginPresenter.getUserSig(userName);
	}

	@Override
	public void loginFailed(String txt) {
		// Closes the progress dialog left open by the request's onSuccess and shows the
		// presenter's message.
		CustomProgressDialog.dimiss();
		UtilToast.show(this,txt);
	}

	@Override
	public void iliveLoginSucc() {
		// Last step of a successful login: closes the dialog, opens the main screen and closes
		// this one.
		CustomProgressDialog.dimiss();
		startVerifyActivity(MainNavigationActivity.class);
		finish();
		UtilToast.show(this,"登录成功");
	}
}
