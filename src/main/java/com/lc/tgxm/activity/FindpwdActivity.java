/*
 * Handles the first step of password recovery by phone. The get-code control sends GetCodeAsyPost
 * with the phone and type "find". On success it starts a 60-second countdown on that control and
 * makes it unclickable until the countdown finishes. The OK button sends CheckCodeAsyGet with the
 * phone, the code and the same type; on success it opens Reg2Activity with those values and type
 * 2. The countDownTimer field is the only shared state: it is cancelled before any new timer is
 * started and again in onDestroy.
 */
package com.lc.tgxm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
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

public class FindpwdActivity extends BaseActivity{

	private CountDownTimer countDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initContenViewAndBack(R.layout.activity_findpwd, R.string.findpwd);
	}

	@Override
	protected void onDestroy() {
		// Cancelling here stops later ticks from writing to the views of a destroyed activity, and
		// setting the field to null lets startCountDown begin from a clean state.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		super.onDestroy();
	}

	/**
	 * Dispatches on the clicked view's id; ids other than btn_ok and tv_getvcode do nothing.
	 */
	public void onButtonClick(View view){

		if(view.getId()==R.id.btn_ok){
			regAction();
		}
		else if(view.getId()==R.id.tv_getvcode){
			AppUsername username = (AppUsername) findViewById(R.id.et_name);
			try {
				// If reading the phone throws, the catch below only logs it and no code request is
				// sent.
				final String uname=username.getTextString();
				Log.i(TAG, "tv_getvcode", "Success");
				GetCodeAsyPost getCodeAsyPost=new GetCodeAsyPost(new AsyCallBack<User>() {
					@Override
					public void onStart(int what) throws Exception {
						Log.i(TAG,"onStart");
					}

					@Override
					public void onSuccess(String toast, int what, User user) throws Exception {
						Log.d(TAG,"onSuccess",user.username);
						Log.i(TAG,"code");
						// The countdown starts only after the server accepts the request; the
						// control turns gray and stops taking clicks until onFinish restores it.
						TextView getvcode=(TextView)findViewById(R.id.tv_getvcode);
						startCountDown();
						getvcode.setBackgroundResource(R.drawable.shape_graye3_circular);
						getvcode.setTextColor(getResources().getColor(R.color.grayd5));
						getvcode.setClickable(false);
					}

					@Override
					public void onFail(String fail, int what) throws Exception {
						Log.e(TAG,"onFail");
						DialogCommandWrapper.showShortToastMessage(FindpwdActivity.this,fail);
					}

					@Override
					public void onEnd(String toast, int what) throws Exception {
						Log.w(TAG,"onEnd");
					}
				});
				// The request's fields must be set before execute, since the request is built with
				// only the callback.
				getCodeAsyPost.phone=uname;
				getCodeAsyPost.type="find";
				getCodeAsyPost.execute(this);

			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, "tv_getvcode", "AppException");
			}
		}

	}
	private void startCountDown() {
		final TextView getvcode=(TextView)findViewById(R.id.tv_getvcode);
		// Cancelling the old timer keeps two countdowns from writing to the same TextView.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		// The timer runs for 60000 ms with ticks every 1000 ms; onTick uses integer division, so
		// 59500 ms left shows "59秒".
		countDownTimer=new CountDownTimer(60000,1000) {
			@Override
			public void onTick(long l) {
				getvcode.setText(l/1000+"秒");
			}

			@Override
			public void onFinish() {
				// When the countdown ends, the text, the orange background, the white text color
				// and clickability all come back so the user can request a new code.
				getvcode.setText(R.string.getvcode);
				getvcode.setBackgroundResource(R.drawable.shape_ori5_circle);
				getvcode.setTextColor(getResources().getColor(R.color.white));
				getvcode.setClickable(true);
			}
		}.start();
	}
	private void regAction() {
		AppUsername username = (AppUsername) findViewById(R.id.et_name);
		AppVerification vcode = (AppVerification) findViewById(R.id.et_vcode);
		try {
			final String uname=username.getTextString();
			// Both values are final so the callback can put them into the intent once the check
			// succeeds.
			final String vcodestr=vcode.getTextString();
			Log.i(TAG, "regAction", "Success");

			CheckCodeAsyGet checkCodeAsyGet=new CheckCodeAsyGet(new AsyCallBack<User>() {
				@Override
				public void onStart(int what) throws Exception {
					Log.i(TAG,"onStart");
				}

				@Override
				public void onSuccess(String toast, int what, User user) throws Exception {
					Log.d(TAG,"onSuccess");
					// Reg2Activity receives the verified code, the phone as "name" and type 2.
					Intent intent = new Intent(FindpwdActivity.this, Reg2Activity.class);
					intent.putExtra("code", vcodestr);
					intent.putExtra("name", uname);
					intent.putExtra("type",2);
					startActivity(intent);
				}

				@Override
				public void onFail(String fail, int what) throws Exception {
					Log.e(TAG,"onFail");
					DialogCommandWrapper.showShortToastMessage(FindpwdActivity.this,fail);
				}

				@Override
				public void onEnd(String toast, int what) throws Exception {
					Log.w(TAG,"onEnd");
				}
			});
			checkCodeAsyGet.phone=uname;
			// The type "find" matches the one sent with the code request.
			checkCodeAsyGet.type="find";
			checkCodeAsyGet.code=vcodestr;
			checkCodeAsyGet.execute(this);

		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "regAction", "AppException");
		}

	}
	private String getPhoneIMEI() {
		TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String imei=mTelephonyMgr.getDeviceId()+"IMEI";
		return imei;
	}
}
