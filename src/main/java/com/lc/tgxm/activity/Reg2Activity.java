/*
 * Second step of registration and of password recovery: the user sets a password after the phone
 * code has been checked. The type extra picks the flow. Registration posts RegAsyPost, saves the
 * returned uid and password, and logs in through LoginPresenter. LoginPresenter calls back into
 * loginSuccess, which closes the earlier screens and opens NewPersonInfoActivity. Recovery posts
 * FindpwdAsyPost, saves the uid and the password that the server returns, and goes to
 * MainNavigationActivity. Both flows show RegDialog and finish the activity 1.5 seconds later.
 */
package com.lc.tgxm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;

import com.lc.tgxm.BaseApplication;
import com.lc.tgxm.LoginPresenter;
import com.lc.tgxm.LoginView;
import com.lc.tgxm.R;
import com.lc.tgxm.conn.FindpwdAsyPost;
import com.lc.tgxm.conn.RegAsyPost;
import com.lc.tgxm.dialog.RegDialog;
import com.lc.tgxm.fragment.MyFragment;
import com.lc.tgxm.model.User;
import com.lc.tgxm.util.DialogCommandWrapper;
import com.lc.tgxm.util.Log;
import com.lc.tgxm.util.Utils;
import com.calravia.stu.app.LibSharePreference;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.helper.view.AppPassword;

public class Reg2Activity extends BaseActivity implements LoginView {
	private String code;
	private String name;
	private int type;// 1注册，2找回密码

	private LoginPresenter mLoginPresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initContenViewAndBack(R.layout.activity_reg2, R.string.createpwd);

		// Built with this activity as its LoginView, so the presenter's results arrive in
		// loginSuccess and loginFailed here.
		mLoginPresenter = new LoginPresenter(this);
		Intent intent = getIntent();
		if (intent != null) {
			// A missing extra defaults to 1. RegActivity sends only code and name, so it always
			// lands in the registration flow.
			type = intent.getIntExtra("type", 1);
			code = intent.getStringExtra("code");
			name = intent.getStringExtra("name");
		}
		// Only the title and hints change for recovery; the layout stays the same.
		if (type == 2) {
			setTitleName(R.string.createpwdnew);
			AppPassword pwd = (AppPassword) findViewById(R.id.et_pwd);
			AppPassword pwd2 = (AppPassword) findViewById(R.id.et_pwd2);
			pwd.setHint(R.string.hint_pwdnew);
			pwd2.setHint(R.string.hint_pwdnew2);
		}

	}

	public void onButtonClick(View view) {
		if (view.getId() == R.id.btn_ok) {
			regAction();
		}
	}

	private void regAction() {
		final AppPassword pwd = (AppPassword) findViewById(R.id.et_pwd);
		AppPassword pwd2 = (AppPassword) findViewById(R.id.et_pwd2);
		try {
			// Any exception thrown by these reads, or by the steps below, is caught at the end of
			// the method and only logged, so no request is sent.
			final String pwdstr = pwd.getTextString(null);
			// Its return value is discarded; only the first field's text is used as the password.
			pwd2.getTextString(pwd);
			Log.i(TAG, "regAction", "Success");
			// The password must also pass Utils.isLetterDigit; otherwise only a toast is shown and
			// no request is made.
			if (!Utils.isLetterDigit(pwdstr)) {
				UtilToast.show(Reg2Activity.this, R.string.to_letterabc);
			} else {
				final RegDialog regDialog = new RegDialog(Reg2Activity.this);
				regDialog.setTitlename(R.string.gxn);
				if (type == 1) {
					RegAsyPost regAsyPost = new RegAsyPost(new AsyCallBack<User>() {
						@Override
						public void onStart(int index) throws Exception {
							Log.i(TAG, "onStart");
						}

						@Override
						public void onSuccess(String toast, int index, User data) throws Exception {
							Log.d(TAG, "onSuccess", data.uid);
							// The new uid is stored in three separate preference stores; only the
							// registration branch writes LibSharePreference.saveDorUserID.
							BaseApplication.BasePreferences.putUserId(data.uid);
							LibSharePreference.saveXBSUserId(Reg2Activity.this, data.uid);
							LibSharePreference.saveDorUserID(data.uid,Reg2Activity.this);
							BaseApplication.BasePreferences.saveUserPass(pwdstr);
							regDialog.setMsg(R.string.regsuc);
							regDialog.setMsgColor(getResources()
									.getColor(R.color.yellowff));

							BaseApplication.BasePreferences.saveUserTel(name);
							// Registration then signs in through mLoginPresenter with the new
							// phone and password. The presenter was built with this activity as
							// its LoginView.
							mLoginPresenter.o2oLoginorReg(name, pwdstr);

							regDialog.show();
							// Posting to a view's handler runs the dismiss-and-finish on the UI
							// thread 1500 ms after the dialog appears.
							pwd.postDelayed(new Runnable() {
								@Override
								public void run() {
									regDialog.dismiss();
									finish();
								}
							}, 1500);
						}

						@Override
						public void onFail(String toast, int index) throws Exception {
							Log.e(TAG, "onFail");
							DialogCommandWrapper.showShortToastMessage(Reg2Activity.this, toast);
						}

						@Override
						public void onEnd(String toast, int index) throws Exception {
							Log.w(TAG, "onEnd");
						}
					});
					regAsyPost.phone = name;
					regAsyPost.user_pass = pwdstr;
					regAsyPost.code = code;
					// Sends the device id with a literal IMEI suffix, taken from getPhoneIMEI.
					regAsyPost.phone_ime = getPhoneIMEI();
					regAsyPost.execute(this);
				} else {
					FindpwdAsyPost findpwdAsyPost = new FindpwdAsyPost(new AsyCallBack<User>() {
						@Override
						public void onStart(int index) throws Exception {
							Log.i(TAG, "onStart");
						}

						@Override
						public void onSuccess(String toast, int index, User data) throws Exception {
							Log.d(TAG, "onSuccess", data.uid);
							BaseApplication.BasePreferences.putUserId(data.uid);
							LibSharePreference.saveXBSUserId(Reg2Activity.this,
									data.uid);
							// Unlike registration, this branch stores the password from the server
							// response, data.pwd, instead of the typed pwdstr.
							BaseApplication.BasePreferences.saveUserPass(data.pwd);
							BaseApplication.BasePreferences.saveUserTel(name);
							regDialog.setMsg(R.string.npsuc);
							regDialog.setMsgColor(getResources()
									.getColor(R.color.blue3b));
							regDialog.show();
							pwd.postDelayed(new Runnable() {
								@Override
								public void run() {
									regDialog.dismiss();
									finish();
								}
							}, 1500);

							// Closes the earlier login and recovery screens and opens the main
							// screen straight away. The delayed finish above then closes this
							// activity.
							BaseApplication.INSTANCE.finishActivity(
									FindpwdActivity.class, LoginActivity.class,
									LoginActivityTwo.class);
							startVerifyActivity(MainNavigationActivity.class);
							((MyFragment.DataCallBack) getAppCallBack(MyFragment.class))
									.onData();
						}

						@Override
						public void onFail(String toast, int index) throws Exception {
							Log.e(TAG, "onFail");
							DialogCommandWrapper.showShortToastMessage(
									Reg2Activity.this, toast);
						}

						@Override
						public void onEnd(String toast, int index) throws Exception {
							Log.w(TAG, "onEnd");
						}
					});
					findpwdAsyPost.phone = name;
					findpwdAsyPost.user_pass = pwdstr;
					findpwdAsyPost.code = code;
					findpwdAsyPost.phone_ime = getPhoneIMEI();
					findpwdAsyPost.execute(this);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "regAction", "AppException");
		}

	}

	@Override
	public void loginFailed(String str) {

	}

	private String getPhoneIMEI() {
		TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// String concatenation turns a null device id into the text null followed by the suffix,
		// so the method never returns null.
		String IMEI = mTelephonyMgr.getDeviceId() + "IMEI";
		return IMEI;
	}

	@Override
	public void loginSuccess() {
		// Reached through LoginPresenter after registration. It closes the registration and login
		// activities that are still on the stack, so that Back from the next screen cannot return
		// to them.
		BaseApplication.INSTANCE.finishActivity(RegActivity.class, LoginActivity.class,
				LoginActivityTwo.class, RegActivityTwo.class);

		// The MyFragment callback lookup may fail or be of another type. The exception is caught,
		// so the navigation below still happens.
		try {
			((MyFragment.DataCallBack) getAppCallBack(MyFragment.class)).onData();
		} catch (Exception e) {
			e.printStackTrace();
		}

		startVerifyActivity(NewPersonInfoActivity.class);
	}

	@Override
	public void iliveLoginSucc() {

	}

}
