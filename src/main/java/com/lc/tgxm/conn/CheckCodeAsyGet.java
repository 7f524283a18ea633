/*
 * The caller sets phone, type and code after construction and posts to URL_CODE_CHECK. On
 * CODE_SUCCESS parser returns a User and puts the message in TOAST. Otherwise it returns null.
 */
package com.lc.tgxm.conn;

import com.lc.tgxm.model.User;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.URL_CODE_CHECK)
public class CheckCodeAsyGet extends BaseAsyGet<User> {


    public CheckCodeAsyGet(AsyCallBack<User> asyCallBack) {
        super(asyCallBack);

    }
    public String phone;
    public String type;
    public String code;


    @Override
    protected User parser(JSONObject json) {
        // The returned User carries no fields from the response. Only its being non-null signals
        // success.
        User user = new User();
        int code = json.optInt("code");
        if (code == Conn.CODE_SUCCESS) {
            TOAST = json.optString("message");

        } else {
            if (code == Conn.CODE_ERR) {
                TOAST = json.optString("message");
            }
            user = null;
        }

        return user;
    }
}
