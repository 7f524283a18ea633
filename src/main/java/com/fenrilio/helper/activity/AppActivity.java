package com.fenrilio.helper.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.app.AppInit;
import com.fenrilio.helper.init.Helper;

/**
 * Base activity of the helper framework: an AppCompatActivity that listens to its own views'
 * clicks (setOnClickListener(this), then override onClick), starts screens through the helper's
 * check, and offers one AppCallBack to the other screens.
 */
public class AppActivity extends AppCompatActivity implements View.OnClickListener {

	/**
	 * This activity, for anonymous classes and listeners that need a Context.
	 */
	protected Context context = this;

	private AppCallBack appCallBack;

	@Override
	public void onClick(View v) {
	}

	/**
	 * Starts the activity cls after the helper's check: when the application asks for the helper
	 * (AppInit with initialize = true) and the helper has finished and refused, nothing is started.
	 * Without that, or while the check is still running, cls is started at once.
	 */
	public void startVerifyActivity(Class<?> cls) {
		if (verified(this)) {
			startActivity(new Intent(this, cls));
		}
	}

	/**
	 * Registers callBack under this activity's class, replacing what an earlier instance of the
	 * class registered. It is dropped again when this activity is destroyed.
	 */
	public void setAppCallBack(AppCallBack callBack) {
		appCallBack = callBack;
		AppCallBack.Registry.put(getClass(), callBack);
	}

	/**
	 * The callback that a live screen of class cls registered, or null; the caller casts it to the
	 * owner's own callback type.
	 */
	public <T extends AppCallBack> T getAppCallBack(Class<?> cls) {
		return AppCallBack.Registry.get(cls);
	}

	@Override
	protected void onDestroy() {
		AppCallBack.Registry.remove(getClass(), appCallBack);
		appCallBack = null;
		super.onDestroy();
	}

	/**
	 * False only when the application is annotated to run the helper and the helper, done with its
	 * check (no longer initializing), left it disabled.
	 */
	static boolean verified(Context context) {
		AppInit init = context.getApplicationContext().getClass().getAnnotation(AppInit.class);
		if (init == null || !init.initialize()) {
			return true;
		}
		return Helper.enabled || Helper.isInitialized();
	}

}
