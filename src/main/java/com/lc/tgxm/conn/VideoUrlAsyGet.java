/*
 * Gets "lessons/get_url" and returns the "data" string. The values for the request are set
 * directly on the public fields before executing, because the only constructor takes just the
 * callback.
 */
package com.lc.tgxm.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("lessons/get_url")
public class VideoUrlAsyGet extends BaseAsyGet<String> {
    public VideoUrlAsyGet(AsyCallBack<String> back) {
        super(back);
    }
    public String grade;
    public String subject;
    public String press;
    public String prom;
    public String philology;
    public String variant;
    public String section;
    public String chapter;
    public String paragraph;
    @Override
    protected String parser(JSONObject jsonObject) {
        // Code 200 returns "data" as text, or "" if it is missing. Code 422 copies the message
        // into TOAST and returns null. Any other code returns null.
        int code = jsonObject.optInt("code");
       String array=null;
        switch (code) {
            case 200:
                 array=jsonObject.optString("data");
                break;
            case 422:
                TOAST=jsonObject.optString("message");
                break;
            default:
                array=null;
                break;
        }
        return array;
    }
}
