/*
 * Posts a user id and code to URL_EXCHANGE_XIACE. The callback receives an Info holding the server
 * message, and its code is set to the string form of CODE_SUCCESS only when the response reports
 * success.
 */
package com.lc.tgxm.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.URL_EXCHANGE_XIACE)
public class ExchangeXCCode
        extends
        BaseAsyPost<ExchangeXCCode.Info> {

    public ExchangeXCCode(String userId, String code, AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
        this.user_id = userId;
        this.code = code;
    }
    public String user_id;

    public String code;

    @Override
    protected Info parser(JSONObject json) throws Exception {
        ExchangeXCCode.Info info = new ExchangeXCCode.Info();
        // Compared as a string against CODE_SUCCESS + "". A response without a code key makes
        // getString throw.
        if (json.getString("code").equals(Conn.CODE_SUCCESS + "")) {

            info.msg = json.optString("message");
            info.code = Conn.CODE_SUCCESS + "";
        } else {
            info.msg = json.optString("message");
        }
        return info;
    }

    /**
     * Static, so it does not need an ExchangeXCCode instance.
     */
    public static class Info {
        public String msg;
        public String code;
    }
}
