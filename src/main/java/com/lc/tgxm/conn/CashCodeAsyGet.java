/*
 * Takes a user id and a code in its constructor and requests URL_CASHCODE. parser hands the
 * server's message string to the callback.
 */
package com.lc.tgxm.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.URL_CASHCODE)
public class CashCodeAsyGet
        extends
        BaseAsyGet<String> {
    public CashCodeAsyGet(int user_id, String code, AsyCallBack<String> asyCallBack) {
        super(asyCallBack);
        this.user_id = user_id;
        this.code = code;
    }

    public int user_id;

    public String code;


    @Override
    protected String parser(JSONObject json) throws Exception {
        // Both branches read message, so the callback gets the message text whatever the code. A
        // missing message yields an empty string.
        String msg = null;
        // Inside parser this local code is the response status, and it hides the code field.
        int code = json.optInt("code");
        if (code == Conn.CODE_SUCCESS) {
            msg = json.optString("message");
        } else {
            msg = json.optString("message");
        }
        return msg;
    }

}
