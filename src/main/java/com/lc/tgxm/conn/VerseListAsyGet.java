/*
 * Gets "course/verses" and returns the "data" array. The request uses the grade, press, course,
 * volume, institution and chapter values, which callers assign directly on the public fields
 * before executing, since no constructor takes them.
 */
package com.lc.tgxm.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("course/verses")
public class VerseListAsyGet extends BaseAsyGet<JSONArray> {
    public VerseListAsyGet(AsyCallBack<JSONArray> back) {
        super(back);
    }
    public String grade_id;
    public String press_id;
    public String course_id;
    public String volume;
    public String institution;
    public String chapter_id;

    @Override
    protected JSONArray parser(JSONObject jsonObject) {
        // Code 200 returns the array, or null when "data" isn't an array. Code 422 copies the
        // message into TOAST and returns null. Other codes return null.
        int code = jsonObject.optInt("code");
       JSONArray array=null;
        switch (code) {
            case 200:
                 array=jsonObject.optJSONArray("data");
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
