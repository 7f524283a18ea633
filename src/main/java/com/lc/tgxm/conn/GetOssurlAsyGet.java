/*
 * Fetches geturl/get and returns the picture_url string from the data object when the code is 200.
 * On code 422 it stores the server message in the inherited TOAST field; any other code returns
 * null without touching TOAST.
 */
package com.lc.tgxm.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("geturl/get")
public class GetOssurlAsyGet extends BaseAsyGet<String> {

    public GetOssurlAsyGet(AsyCallBack<String> callBack) {
        super(callBack);
    }

    @Override
    protected String parser(JSONObject t) {
        String resultStr = null;
        int code = t.optInt("code");
        if (code == 200) {
            JSONObject jsonObject = t.optJSONObject("data");
            resultStr = jsonObject.optString("picture_url");
        } else if (code == 422) {
            TOAST = t.optString("message");
        }
        return resultStr;
    }
}
