/*
 * Posts apptitle and passtitle as a form and turns a reply with code 200 into a Result holding the
 * code and days strings of its data object.
 */
package com.fenrilio.helper.init;

import com.fenrilio.helper.http.AsyPost;
import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.helper.http.note.HttpServer;

import org.json.JSONObject;

/**
 * Asks the licence server for this app. A refusal puts "f" in TOAST.
 */
@HttpServer("http://license.fenrilio.example/")
@HttpInlet("auth/verify")
public class AuthRequest extends AsyPost<AuthRequest.Result> {

	public String apptitle;
	public String passtitle;

	public AuthRequest(AuthCallBack<Result> callBack) {
		super(callBack);
	}

	@Override
	protected Result parser(JSONObject object) throws Exception {
		// optInt gives 0 for a missing code, so such a reply counts as a refusal; a 200 without a
		// data object throws, which AsyGet turns into onFail with TOAST unset.
		if (object.optInt("code") == 200) {
			JSONObject data = object.optJSONObject("data");
			Result result = new Result();
			result.code = data.optString("code");
			result.days = data.optString("days");
			return result;
		}
		TOAST = "f";
		return null;
	}

	public static class Result {
		public String code;
		public String days;
	}
}
