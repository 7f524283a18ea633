/*
 * Adds one course item to the user's cart; the constructor sets the item, price and picture
 * fields. parser maps the reply code to a fixed TOAST text. 200 reports success and returns the
 * string "1", 422 reports that the item was already added, and anything else reports failure. Both
 * failure paths return null.
 */
package com.lc.tgxm.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("cart/add")
public class PostCartAdd extends BaseAsyPost {
    public String user_id;
    public String grade_id;
    public String press_id;
    public String course_id;
    public String volume;
    public String institution;
    public String current;
    public String original;
    public String picurl;

    public PostCartAdd(String user_id, String grade_id, String press_id, String course_id, String volume, String institution, String current, String original, String picurl, AsyCallBack listener) {
        super(listener);
        this.user_id = user_id;
        this.grade_id = grade_id;
        this.press_id = press_id;
        this.course_id = course_id;
        this.volume = volume;
        this.institution = institution;
        this.current = current;
        this.original = original;
        this.picurl = picurl;
    }

    @Override
    protected Object parser(JSONObject obj) {
        Object result;
        // Comparing optString with "200" matches whether code arrives as the number 200 or as the
        // string "200".
        if(obj.optString("code").equals("200")){
            result = "1";
            TOAST = "添加成功";
        }else{
            if(obj.optString("code").equals("422")){
                TOAST = "已经添加过了";
            }else{
                TOAST = "添加失败";
            }
            result = null;
        }
        return result;
    }
}
