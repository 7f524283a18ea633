/*
 * Sets the user's school id. The reply code is compared as text, so 200 matches as either a number
 * or a string. Success returns "1" with a school-specific success TOAST, and every other code
 * returns null with a matching failure TOAST.
 */
package com.lc.tgxm.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 设置学校
 */

@HttpInlet("userinfo/set_school")
public class PostSetSchool extends BaseAsyPost {
    public String user_id;
    public String school_id;
    public PostSetSchool(String user_id, String school_id,AsyCallBack listener) {
        super(listener);
        this.user_id = user_id;
        this.school_id = school_id;
    }
    @Override
    protected Object parser(JSONObject obj) {
        Object result;
        if(obj.optString("code").equals("200")){
            result = "1";
            TOAST = "修改学校成功";
        }else{
            result = null;
            TOAST = "修改学校失败";
        }
        return result;
    }
}
