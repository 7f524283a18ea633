/*
 * Runs one HTTP request whose URL is the class's HttpServer value followed by its HttpInlet value.
 * execute calls onStart, may show the shared loading dialog and enqueues the call on the shared
 * client; the reply is parsed as JSON by parser, and deliver then moves to the main thread to
 * close the dialog and call onSuccess or onFail, then onEnd, each with TOAST.
 */
package com.fenrilio.helper.http;

import android.content.Context;

import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.helper.http.note.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A request by annotation: @HttpServer + @HttpInlet make the URL, the public fields are the
 * parameters, parser(JSONObject) makes the result. A null result ends in onFail with TOAST.
 */
public class AsyGet<T> {

	protected String TOAST;
	private AsyCallBack<T> asyCallBack;

	public AsyGet(AsyCallBack<T> asyCallBack) {
		this.asyCallBack = asyCallBack;
	}

	protected T parser(JSONObject object) throws Exception {
		return null;
	}

	protected Request request(String url, Map<String, String> params) {
		HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			builder.addQueryParameter(entry.getKey(), entry.getValue());
		}
		return new Request.Builder().url(builder.build()).build();
	}

	public void execute() {
		execute(null, false, 0);
	}

	public void execute(Context context) {
		execute(context, true, 0);
	}

	public void execute(Context context, boolean dialog) {
		execute(context, dialog, 0);
	}

	public void execute(Context context, int type) {
		execute(context, true, type);
	}

	public void execute(final Context context, final boolean dialog, final int type) {
		final Http http = Http.getInstance();
		// Both annotations must be on the class or a superclass (they are inherited); a missing
		// one throws a NullPointerException here, before onStart.
		String url = getClass().getAnnotation(HttpServer.class).value() + getClass().getAnnotation(HttpInlet.class).value();
		try {
			if (asyCallBack != null) asyCallBack.onStart(type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only an Activity that is not finishing gets a dialog; execute() with no context passes
		// dialog as false.
		if (dialog) http.show(context);
		http.client.newCall(request(url, params())).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				TOAST = "网络连接失败";
				deliver(null, dialog, type);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				T result = null;
				try {
					// An unreadable body, text that is not JSON or an exception from parser all
					// leave result null, so the request ends in onFail with whatever TOAST holds.
					result = parser(new JSONObject(response.body().string()));
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					response.close();
				}
				deliver(result, dialog, type);
			}
		});
	}

	private void deliver(final T result, final boolean dialog, final int type) {
		// Callbacks run on the main looper, so they may touch views.
		Http.getInstance().handler.post(new Runnable() {
			@Override
			public void run() {
				if (dialog) Http.getInstance().dismiss();
				if (asyCallBack == null) return;
				try {
					if (result != null) {
						asyCallBack.onSuccess(TOAST, type, result);
					} else {
						asyCallBack.onFail(TOAST, type);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try { // onEnd runs whatever onSuccess or onFail did
					asyCallBack.onEnd(TOAST, type);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private Map<String, String> params() {
		Map<String, String> params = new LinkedHashMap<>();
		// getFields lists public fields only, inherited ones included, so the protected TOAST is
		// never sent; e.g. apptitle = "x" with a null passtitle sends only apptitle=x.
		for (Field field : getClass().getFields()) {
			if (Modifier.isStatic(field.getModifiers())) continue;
			try {
				Object value = field.get(this);
				if (value != null) params.put(field.getName(), String.valueOf(value));
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return params;
	}

}
