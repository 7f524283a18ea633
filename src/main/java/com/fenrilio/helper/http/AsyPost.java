/*
 * Sends the same annotation-built request as a POST, each non-null public field one entry of a
 * form-encoded body instead of a query parameter.
 */
package com.fenrilio.helper.http;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * As AsyGet, the parameters sent as a form.
 */
public class AsyPost<T> extends AsyGet<T> {

	public AsyPost(AsyCallBack<T> asyCallBack) {
		super(asyCallBack);
	}

	@Override
	protected Request request(String url, Map<String, String> params) {
		FormBody.Builder body = new FormBody.Builder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			body.add(entry.getKey(), entry.getValue());
		}
		return new Request.Builder().url(url).post(body.build()).build();
	}

}
