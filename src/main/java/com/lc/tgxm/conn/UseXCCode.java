/*
 * Sends a user id and a code to "code/usetwocode" and returns the server's "message" text.
 */
package com.lc.tgxm.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("code/usetwocode")
public class UseXCCode extends BaseAsyGet<String> {
    public UseXCCode(int aser_id, String code, AsyCallBack<String> back) {
        super(back);
        user_id = aser_id;
        this.code = code;
    }

    public int user_id;
    public String code;

    @Override
    protected String parser(JSONObject jsonObject) throws Exception {
        String nameList = null;
        int code = jsonObject.optInt("code");
        // Success and every other code return the same "message" field, so callers must not treat
        // a non-null result as success. A missing message comes back as "".
        switch (code) {
            case 200:
                nameList = jsonObject.optString("message");
                break;
            default:
                nameList = jsonObject.optString("message");
                break;
        }
        return nameList;
    }
}
