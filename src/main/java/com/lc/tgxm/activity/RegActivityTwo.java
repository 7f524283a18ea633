/*
 * Runs the first registration step: the user enters a phone number, asks for a verification code,
 * and has the code checked before moving on to Reg2Activity. A code request posts the phone with
 * type "reg". On success it greys out the code button, makes it unclickable and starts a 60-second
 * countdown, kept in the timer field so onDestroy can cancel it. Checking the code sends the
 * phone, type and code, and success opens the next screen with both values. A failure in either
 * request shows the server's toast, while an exception thrown while reading input or starting a
 * request is only logged.
 */
package com.lc.tgxm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.lc.tgxm.R;
import com.lc.tgxm.conn.CheckCodeAsyGet;
import com.lc.tgxm.conn.GetCodeAsyPost;
import com.lc.tgxm.model.User;
import com.lc.tgxm.util.DialogCommandWrapper;
import com.lc.tgxm.util.Log;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.view.AppUsername;
import com.fenrilio.helper.view.AppVerification;

public class RegActivityTwo extends BaseActivity {
	/**
	 * Holds the latest countdown; only startCountDown assigns it, and onDestroy cancels it so that
	 * onTick and onFinish stop touching this activity's views after it is destroyed.
	 */
	private CountDownTimer timer;

	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regtwo);
	}
	
	/**
	 * Dispatches on the clicked view's id; an id that matches no branch does nothing.
	 */
	public void onButtonClick(View view){
		if (view.getId() == R.id.btn_login) {
			regAction();

		} else if (view.getId() == R.id.tv_loginright) {
			Intent mintent = new Intent(this, LoginActivity.class);
			startActivity(mintent);
			finish();
		} else if (view.getId() == R.id.btn_tiaoguo) {
			// Skipping registration opens the main navigation screen, and finish removes this
			// screen from the back stack.
			startVerifyActivity(MainNavigationActivity.class);
			finish();
		} else if (view.getId() == R.id.iv_cha) {
			finish();

		} else if (view.getId() == R.id.iv_weixin) {

			DialogCommandWrapper.showShortToastMessage(this, "iv_weixin");

		} else if (view.getId() == R.id.iv_qq) {

			DialogCommandWrapper.showShortToastMessage(this, "iv_qq");

		} else if (view.getId() == R.id.iv_weibo) {

			DialogCommandWrapper.showShortToastMessage(this, "iv_weibo");

		} else if (view.getId() == R.id.tv_getvcode) {
			AppUsername username = (AppUsername) findViewById(R.id.et_name);
			try {
				// If reading the number throws, the catch below logs it and no code request is
				// sent.
				final String uname = username.getTextString();

				Log.i(TAG, "tv_getvcode", "Success");
				GetCodeAsyPost getCodeAsyPost = new GetCodeAsyPost(
						new AsyCallBack<User>() {


							@Override
							public void onStart(int method_flag)
									throws Exception {
								Log.i(TAG, "onStart");
							}

							@Override
							public void onSuccess(String toast,
									int method_flag, User t) throws Exception {
								Log.d(TAG, "onSuccess", t.username);
								Log.i(TAG, "code", t.code);
								// The button stays disabled and greyed until the countdown's
								// onFinish restores it.
								TextView getvcode = (TextView) findViewById(R.id.tv_getvcode);
								startCountDown();
								getvcode.setBackgroundResource(R.drawable.shape_graye3_circular);
								getvcode.setTextColor(getResources().getColor(
										R.color.grayd5));
								getvcode.setClickable(false);
							}

							@Override
							public void onFail(String toast, int method_flag)
									throws Exception {
								Log.e(TAG, "onFail");
								DialogCommandWrapper.showShortToastMessage(
										RegActivityTwo.this, toast);
							}

							@Override
							public void onEnd(String toast, int method_flag)
									throws Exception {
								Log.w(TAG, "onEnd");

							}
						});
				// Request parameters are assigned after construction and must be set before
				// execute(this) starts the request.
				getCodeAsyPost.phone = uname;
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
		// Runs for 60000 ms in total with a tick every 1000 ms; onTick shows whole seconds by
		// integer division, so 59999 ms shows as "59秒".
		timer = new CountDownTimer(60000, 1000) {

			@Override
			public void onTick(long millis) {
				getvcode.setText(millis / 1000 + "秒");
			}

			@Override
			public void onFinish() {
				// Restores the label, the orange background, the white text and clickability,
				// undoing what onSuccess changed.
				getvcode.setText(R.string.getvcode);
				getvcode.setBackgroundResource(R.drawable.shape_ori5_circle);
				getvcode.setTextColor(getResources().getColor(R.color.white));
				getvcode.setClickable(true);
			}
		};
		timer.start();
	}
	/**
	 * Reads the phone and code, then sends them for checking. On success it starts Reg2Activity
	 * with "code" and "name" extras but does not finish, so Back returns here.
	 */
	private void regAction() {

		final AppUsername username = (AppUsername) findViewById(R.id.et_name);
		final AppVerification vcode = (AppVerification) findViewById(R.id.et_vcode);
		

		try {
			final String uname = username.getTextString();
			final String vcodestr = vcode.getTextString();

			Log.i(TAG, "regAction", "Success");
			CheckCodeAsyGet getCodeAsyPost = new CheckCodeAsyGet(
					new AsyCallBack<User>() {

						
						@Override
						public void onStart(int method_flag) throws Exception {
							Log.i(TAG, "onStart");
						}

						@Override
						public void onSuccess(String toast, int method_flag,
								User t) throws Exception {
							Log.d(TAG, "onSuccess");
							Intent intent = new Intent(RegActivityTwo.this, Reg2Activity.class);
							intent.putExtra("code", vcodestr);
							intent.putExtra("name", uname);
							startActivity(intent);
						}

						@Override
						public void onFail(String toast, int method_flag)
								throws Exception {
							Log.e(TAG, "onFail");
							DialogCommandWrapper.showShortToastMessage(
									RegActivityTwo.this, toast);
						}

						@Override
						public void onEnd(String toast, int method_flag)
								throws Exception {
							Log.w(TAG, "onEnd");
						}
					});
			getCodeAsyPost.phone = uname;
			getCodeAsyPost.type = "reg";
			getCodeAsyPost.code = vcodestr;
			getCodeAsyPost.execute(this);

		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "regAction", "AppException");
		}

	}

}
