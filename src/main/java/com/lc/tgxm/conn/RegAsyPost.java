/*
 * Registers a user from the phone, user_pass, code and phone_ime fields, which are public and must
 * be set after construction. On code 200 parser returns a User holding only the new user_id. Code
 * 422 returns null and puts the server message in TOAST, and other codes return null without
 * setting TOAST.
 */
package com.lc.tgxm.conn;

import com.lc.tgxm.model.User;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("users/reg")
public class RegAsyPost extends BaseAsyPost<User> {
    public String phone;
    public String user_pass;
    public String code;
    public String phone_ime;

    public RegAsyPost(AsyCallBack<User> listener) {
        super(listener);
    }

    @Override
    protected User parser(JSONObject obj) {
        User user = new User();
        int c = obj.optInt("code");
        if(c == 200){
            JSONObject data = obj.optJSONObject("data");
            user.uid = data.optInt("user_id");
        }else if(c == 422){
            TOAST = obj.optString("message");
            user = null;
        }else{
            user = null;
        }
        return user;
    }
}
