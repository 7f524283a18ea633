/*
 * Posts to URL_FORGET_PASS with phone_ime, user_pass, phone and code, which the caller sets after
 * construction. On CODE_SUCCESS it returns a User whose uid comes from data.user_id.
 */
package com.lc.tgxm.conn;

import com.lc.tgxm.model.User;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.URL_FORGET_PASS)
public class FindpwdAsyPost extends BaseAsyPost<User> {

    public FindpwdAsyPost( AsyCallBack<User> asyCallBack) {
        super( asyCallBack);
    }
    public String phone_ime;
    public String user_pass;
    public String phone;
    public String code;


    @Override
    protected User parser(JSONObject json) {
        User user = new User();
        int code = json.optInt("code");
        if (code == Conn.CODE_SUCCESS) {
            JSONObject data = json.optJSONObject("data");
            user.uid = data.optInt("user_id");

        } else {
            if (code == Conn.CODE_ERR) {
                TOAST = json.optString("message");
            }
            // Any other code yields null. Only CODE_ERR copies the server message into TOAST, so
            // other failures leave it unchanged.
            user = null;
        }

        return user;
    }

}
