/*
 * Sends a user id and a code to "code/usecode" and returns the server's "message" field.
 */
package com.lc.tgxm.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("code/usecode")
public class UseYouhuiCode extends BaseAsyGet<String> {
    public UseYouhuiCode(int aser_id, String code, AsyCallBack<String> back) {
        super(back);
        user_id = aser_id;
        this.code = code;
    }

    public int user_id;
    public String code;

    @Override
    protected String parser(JSONObject jsonObject) throws Exception {
        String nameList = null;
        // Either branch ends with the message, so code 200 and error replies look alike to the
        // callback. optString yields "" when the message is absent.
        if(jsonObject.optInt("code") == 200) {
            nameList = jsonObject.optString("message");

        } else {
            nameList = jsonObject.optString("message");
        }
        return nameList;
    }
}
