/*
 * Posts a user id and a code to "codelatest/validecode". It returns an Info holding the server
 * message and, on success, the status "200" and the "code_value" from the data object.
 */
package com.lc.tgxm.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("codelatest/validecode")
public class ValidateCodeAsyPost extends BaseAsyPost<ValidateCodeAsyPost.Info> {
    public ValidateCodeAsyPost(String userId, String code, AsyCallBack<Info> back) {
        super(back);
        user_id = userId;
        this.code = code;
    }

    public String user_id;
    public String code;
    @Override
    protected Info parser(JSONObject jsonObject) throws Exception {
        Info info = new Info();
        // getString throws when "code" is absent, so such a reply fails parsing instead of
        // reaching the else branch. On "200" both code and value are filled. Otherwise only msg is
        // set, and code stays null, which is how callers can tell the cases apart.
        if (jsonObject.getString("code").equals("200")) {
            info.msg = jsonObject.optString("message");
            info.code = "200";
            JSONObject object = jsonObject.optJSONObject("data");
            info.value = object.optString("code_value");
        }else{
            info.msg = jsonObject.optString("message");
        }
        return info;
    }

    /**
     * Parse result: msg is filled on both paths, while code and value are set only for a "200"
     * reply.
     */
    public static class Info {
        public String msg;
        public String code;
        public String value;
    }
}
