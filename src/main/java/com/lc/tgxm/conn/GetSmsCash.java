/*
 * Posts to users/get_code with the phone and type held in public fields, and on a "200" reply
 * returns an Info holding the code value from the data object. It sets the inherited TOAST to a
 * fixed success text on success, and to the server message otherwise, returning null in that case.
 */
package com.lc.tgxm.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("users/get_code")
public class GetSmsCash extends BaseAsyPost<GetSmsCash.Info> {

    public String phone;
    public String type;

    public GetSmsCash(String phone,String type, AsyCallBack listener) {
        super(listener);
        this.phone = phone;
        this.type = type;
    }

    @Override
    protected Info parser(JSONObject t) {
        Info info = null;
        if (t.optString("code").equals("200")) {
            info = new GetSmsCash.Info();
            // When the code is 200, data must be present, because it is read without a null check.
            JSONObject object = t.optJSONObject("data");
            info.code = object.optString("code");
            TOAST = "发送验证码成功";
        } else {
            TOAST = t.optString("message");
        }
        return info;
    }

    public static class Info {
        public String code;
    }
}
