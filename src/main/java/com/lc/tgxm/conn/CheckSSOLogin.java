/*
 * Queries URL_CHECK_SSO for a user id. On CODE_SUCCESS it returns an SSOInfo holding sso_id from
 * the data object. Any other code gives null, and TOAST is not set.
 */
package com.lc.tgxm.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.URL_CHECK_SSO)
public class CheckSSOLogin
        extends
        BaseAsyGet<CheckSSOLogin.SSOInfo> {
    public CheckSSOLogin(String userId, AsyCallBack<SSOInfo> asyCallBack) {
        super(asyCallBack);
        this.user_id = userId;
    }

    public String user_id;


    @Override
    protected SSOInfo parser(JSONObject json) throws Exception {
        SSOInfo sso = null;
        int code = json.optInt("code");
        if (code == Conn.CODE_SUCCESS) {
            sso = new SSOInfo();
            JSONObject dataJson = json.optJSONObject("data");
            sso.sso_id = dataJson.optString("sso_id");
        }
        return sso;
    }

    /**
     * SSOInfo is a non-static inner class, so each instance belongs to a CheckSSOLogin, and parser
     * creates it through that enclosing instance.
     */
    public class SSOInfo {
        public String sso_id;
    }
}
