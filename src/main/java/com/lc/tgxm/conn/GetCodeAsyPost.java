/*
 * Requests a verification code by POST and returns a User carrying the phone and code from the
 * reply. On failure parser returns null; only for code 422 does it also keep the server message in
 * TOAST.
 */
package com.lc.tgxm.conn;

import com.lc.tgxm.model.User;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 获取验证码
 */
@HttpInlet("users/get_code")
public class GetCodeAsyPost extends BaseAsyPost<User> {

    /**
     * phone, phone_imei and type are public and not set by the constructor, so the caller assigns
     * them.
     */
    public String phone;
    public String phone_imei;
    public String type;

    public GetCodeAsyPost(AsyCallBack<User> back) {
        super(back);
    }

    @Override
    protected User parser(JSONObject t) {
        User user = new User();
        int code = t.optInt("code");
        if (code == 200) {
            JSONObject data = t.optJSONObject("data");
            // The reply's phone is stored in username.
            user.username = data.optString("phone");
            user.code = data.optString("code");
        } else {
            if (code == 422) {
                TOAST = t.optString("message");
            }
            // Drops the pre-built User so that every non-200 code yields null.
            user = null;
        }
        return user;
    }
}
