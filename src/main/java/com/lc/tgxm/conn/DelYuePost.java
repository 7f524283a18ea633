/*
 * Posts a user id and an amount to URL_DEL_YUE. It returns CODE_SUCCESS as an Integer on success,
 * and on failure returns null with the server message in TOAST.
 */
package com.lc.tgxm.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.URL_DEL_YUE)
public class DelYuePost
        extends
        BaseAsyPost {
    public DelYuePost(int userId, double money, AsyCallBack asyCallBack) {
        super(asyCallBack);
        this.user_id = userId;
        this.money = money;

    }

    public int user_id;

    public double money;

    @Override
    protected Object parser(JSONObject json) throws Exception {
        // A null result is how the callback sees failure. Extending the raw BaseAsyPost type makes
        // the result an Object.
        Integer code = null;
        int codes = json.optInt("code");
        if (codes == Conn.CODE_SUCCESS) {
            code = codes;
        } else {
            TOAST = json.optString("message");
        }
        return code;
    }

}
