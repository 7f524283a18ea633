/*
 * Posts a user id to URL_DEL_DIYONG. It returns CODE_SUCCESS as an Integer on success, or null
 * otherwise.
 */
package com.lc.tgxm.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.URL_DEL_DIYONG)
public class DelDiyongPost
        extends
        BaseAsyPost {
    public DelDiyongPost(String userId, AsyCallBack asyCallBack) {
        super(asyCallBack);
        this.user_id = userId;

    }

    public String user_id;

    @Override
    protected Object parser(JSONObject json) throws Exception {
        Integer code = null;
        int codes = json.optInt("code");
        if (codes == Conn.CODE_SUCCESS) {
            code = codes;
        } else {
            // Every non-success code gets this fixed TOAST text rather than the server's message,
            // whatever the actual reason.
            TOAST = "已使用过新用户福利抵扣券";
        }
        return code;
    }

}
