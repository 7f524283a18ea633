/*
 * Posts the user's study selection to "study/set": book, grade, press, course, volume and
 * institution, plus the now_time and total_time values. The full constructor fills every field at
 * once. The one-argument constructor leaves the fields null, so the caller sets them before
 * executing. The parser hands back the server message only on success.
 */
package com.lc.tgxm.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("study/set")
public class StudysetAsyPost extends BaseAsyPost<String>{
    public StudysetAsyPost(AsyCallBack<String> back) {
        super(back);
    }

    public StudysetAsyPost(String user_id, String books_id, String grade_id, String press_id, String course_id, String volume, String institution, String now_time, String total_time, AsyCallBack<String> back) {
        super(back);
        this.user_id=user_id;
        this.books_id=books_id;
        this.grade_id=grade_id;
        this.press_id=press_id;
        this.course_id=course_id;
        this.volume=volume;
        this.institution=institution;
        this.now_time=now_time;
        this.total_time=total_time;
    }
    public String user_id;
    public String books_id;
    public String grade_id;
    public String press_id;
    public String course_id;
    public String volume;
    public String institution;
    public String now_time;
    public String total_time;
    @Override
    protected String parser(JSONObject jsonObject) {
        int code = jsonObject.optInt("code");
        String data =null;
        // Code 200 returns "message" as the result. Code 422 puts that same message into TOAST and
        // returns null. Any other code, including a missing one read as 0, returns null.
        switch (code) {
            case 200:
                data = jsonObject.optString("message");
                break;
            case 422:
                TOAST = jsonObject.optString("message");
                break;
            default:
                break;
        }
        return data;
    }
}
