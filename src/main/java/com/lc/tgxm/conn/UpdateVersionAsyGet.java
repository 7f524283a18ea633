/*
 * Fetches "versions/get" and wraps the reply in a User whose uprul holds the "data" string.
 */
package com.lc.tgxm.conn;

import com.lc.tgxm.model.User;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("versions/get")
public class UpdateVersionAsyGet extends BaseAsyGet<User> {
    public UpdateVersionAsyGet(AsyCallBack<User> back) {
        super(back);
    }

    public String versions;
    @Override
    protected User parser(JSONObject jsonObject) {
        int code = jsonObject.optInt("code");
        User user = new User();
        // Only code 200 yields a User, with TOAST set to the message. Every other code drops the
        // new User and returns null.
        switch (code) {
            case 200:
                TOAST=jsonObject.optString("message");
                user.uprul=jsonObject.optString("data");
                break;
            default:
                user=null;
                break;
        }

        return user;
    }
}
