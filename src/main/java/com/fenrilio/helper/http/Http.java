/*
 * Holds the process-wide OkHttp client (15 s connect, 30 s read timeout), a handler on the main
 * looper that results are delivered through, and at most one loading dialog at a time.
 */
package com.fenrilio.helper.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The one HTTP client of the app and its loading dialog.
 */
public final class Http {

	private static Http instance;

	final OkHttpClient client = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS)
			.readTimeout(30, TimeUnit.SECONDS).build();
	final Handler handler = new Handler(Looper.getMainLooper());
	private ProgressDialog dialog;

	public static synchronized Http getInstance() {
		if (instance == null) {
			instance = new Http();
		}
		return instance;
	}

	void show(Context context) {
		if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
			return;
		}
		// Closes a dialog left open by an earlier request, so the new one replaces it instead of
		// stacking.
		dismiss();
		dialog = new ProgressDialog(context);
		dialog.setMessage("加载中...");
		dialog.show();
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		dialog = null;
	}

	private Http() {
	}
}
