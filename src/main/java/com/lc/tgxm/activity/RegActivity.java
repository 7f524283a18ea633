/*
 * First registration step: sends a verification code to the entered phone, then checks the code
 * before moving on. The get-code button calls GetCodeAsyPost with type reg; on success it greys
 * out and disables itself during a 60-second countdown. The register button sends the phone and
 * code to CheckCodeAsyGet; on success it saves the phone and opens Reg2Activity with code and
 * name. The icon buttons only show a toast with the view id.
 */
package com.lc.tgxm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.lc.tgxm.BaseApplication;
import com.lc.tgxm.R;
import com.lc.tgxm.conn.CheckCodeAsyGet;
import com.lc.tgxm.conn.GetCodeAsyPost;
import com.lc.tgxm.model.User;
import com.lc.tgxm.util.DialogCommandWrapper;
import com.lc.tgxm.util.Log;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.view.AppUsername;
import com.fenrilio.helper.view.AppVerification;

public class RegActivity extends BaseActivity {
	/**
	 * Kept as a field so onDestroy can stop it; it is replaced each time a new code is sent.
	 */
	private CountDownTimer countDownTimer;

	@Override
	protected void onDestroy() {
		if (countDownTimer != null) {
			// Cancelling stops further onTick and onFinish calls from writing to a view of a
			// destroyed activity.
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg);
	}

	public void onButtonClick(View view) {
		if (view.getId() == R.id.btn_reg) {
			regAction();
		} else if (view.getId() == R.id.tv_loginright) {
			Intent mintent = new Intent(RegActivity.this, LoginActivity.class);
			startActivity(mintent);
		} else if (view.getId() == R.id.iv_cha) {
			finish();
		} else if (view.getId() == R.id.iv_weixin) {
			DialogCommandWrapper.showShortToastMessage(RegActivity.this,
					"iv_weixin");
		} else if (view.getId() == R.id.iv_qq) {
			DialogCommandWrapper.showShortToastMessage(RegActivity.this,
					"iv_qq");
		} else if (view.getId() == R.id.iv_weibo) {
			DialogCommandWrapper.showShortToastMessage(RegActivity.this,
					"iv_weibo");
		} else if (view.getId() == R.id.tv_getvcode) {
			AppUsername name = (AppUsername) findViewById(R.id.et_name);
			try {
				// Reading the field can throw. The catch below then only logs, so no code request
				// is sent.
				final String uname = name.getTextString();
				Log.i(TAG, "tv_getvcode", "Success");
				GetCodeAsyPost getCodeAsyPost = new GetCodeAsyPost(
						new AsyCallBack<User>() {
							@Override
							public void onStart(int index) throws Exception {
								Log.i(TAG, "onStart");
							}

							@Override
							public void onSuccess(String toast, int index,
									User data) throws Exception {
								Log.d(TAG, "onSuccess", data.username);
								Log.i(TAG, "code", data.code);
								TextView getvcode = (TextView) findViewById(R.id.tv_getvcode);
								// The button stays unclickable until onFinish re-enables it, which
								// prevents a second request during the countdown.
								startCountDown();
								getvcode.setBackgroundResource(R.drawable.shape_graye3_circular);
								getvcode.setTextColor(getResources().getColor(
										R.color.grayd5));
								getvcode.setClickable(false);
							}

							@Override
							public void onFail(String toast, int index)
									throws Exception {
								Log.e(TAG, "onFail");
								DialogCommandWrapper.showShortToastMessage(
										RegActivity.this, toast);
							}

							@Override
							public void onEnd(String toast, int index)
									throws Exception {
								Log.w(TAG, "onEnd");
							}
						});
				getCodeAsyPost.phone = uname;
				// The same type value, reg, is sent when the code is checked in regAction.
				getCodeAsyPost.type = "reg";
				getCodeAsyPost.execute(this);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, "tv_getvcode", "AppException");
			}
		}
	}

	private void startCountDown() {
		final TextView getvcode = (TextView) findViewById(R.id.tv_getvcode);
		// Runs for 60000 ms, ticking every 1000 ms.
		countDownTimer = new CountDownTimer(60000, 1000) { // 60s,count 1s

			public void onTick(long millisUntilFinished) {
				// Integer division truncates the remaining time. For example, 45300 ms remaining
				// shows as 45秒.
				getvcode.setText(millisUntilFinished / 1000 + "秒");
			}

			// Restores the original label, style and clickability, so another code can be
			// requested.
			public void onFinish() {
				getvcode.setText(R.string.getvcode);
				getvcode.setBackgroundResource(R.drawable.shape_ori5_circle);
				getvcode.setTextColor(getResources().getColor(R.color.white));
				getvcode.setClickable(true);
			}
		}.start();
	}

	/**
	 * Does not register by itself; it only checks the code, and password creation continues in
	 * Reg2Activity.
	 */
	private void regAction() {
		AppUsername name = (AppUsername) findViewById(R.id.et_name);
		AppVerification vcode = (AppVerification) findViewById(R.id.et_vcode);
		try {
			final String uname = name.getTextString();
			final String vcodestr = vcode.getTextString();
			Log.i(TAG, "regAction", "Success");
			CheckCodeAsyGet checkCodeAsyGet = new CheckCodeAsyGet(
					new AsyCallBack<User>() {
						@Override
						public void onStart(int index) throws Exception {
							Log.i(TAG, "onStart");
						}

						@Override
						public void onSuccess(String toast, int index, User data)
								throws Exception {
							Log.d(TAG, "onSuccess");
							// The phone is saved as soon as the code checks out, before any
							// password is set.
							BaseApplication.BasePreferences.saveUserTel(uname);
							Intent mintent = new Intent(RegActivity.this,
									Reg2Activity.class);
							// These extras are read by Reg2Activity. No type extra is sent, so
							// Reg2Activity uses its default of 1, registration.
							mintent.putExtra("code", vcodestr);
							mintent.putExtra("name", uname);
							startActivity(mintent);
						}

						@Override
						public void onFail(String toast, int index)
								throws Exception {
							Log.e(TAG, "onFail");
							DialogCommandWrapper.showShortToastMessage(
									RegActivity.this, toast);
						}

						@Override
						public void onEnd(String toast, int index)
								throws Exception {
							Log.w(TAG, "onEnd");
						}
					});
			checkCodeAsyGet.phone = uname;
			checkCodeAsyGet.type = "reg";
			checkCodeAsyGet.code = vcodestr;
			checkCodeAsyGet.execute(this);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "regAction", "AppException");
		}

	}

}
