/*
 * Posts to users/login with phone, user_pass and phone_imei from public fields, which the
 * constructor does not set, and returns a User holding the user id on code 200. Other codes return
 * null, and only code 422 also puts the server message in the inherited TOAST.
 */
package com.lc.tgxm.conn;

import com.lc.tgxm.model.User;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("users/login")
public class LoginAsyPost extends BaseAsyPost<User> {

    public String phone;

    public String user_pass;

    public String phone_imei;

    public LoginAsyPost(AsyCallBack<User> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected User parser(JSONObject t) {
        User user = new User();
        int code = t.optInt("code");
        if (code == 200) {
            JSONObject object = t.optJSONObject("data");
            // user_id is read as an int, so a missing or non-numeric value gives 0.
            user.uid = object.optInt("user_id");
        } else {
            if (code == 422) {
                TOAST = t.optString("message");
            }
            user = null;
        }
        return user;
    }
}
