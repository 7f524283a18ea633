/*
 * Removes one item from the user's cart, identified by the grade, press, volume, institution and
 * course ids. Code 200 returns an empty string and sets a success TOAST. Code 422 returns null
 * with a failure TOAST, and any other code returns null without changing TOAST.
 */
package com.lc.tgxm.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("cart/remove")
public class PostDeleteShopCar extends BaseAsyPost<Object>{
    public String user_id;
    public String grade_id;
    public String press_id;
    public String volume;
    public String institution;
    public String course_id;
    public PostDeleteShopCar(String user_id, String grade_id, String press_id, String volume, String institution, String course_id, AsyCallBack<Object> listener) {
        super(listener);
        this.user_id = user_id;
        this.grade_id = grade_id;
        this.press_id = press_id;
        this.volume = volume;
        this.institution = institution;
        this.course_id = course_id;
    }

    @Override
    protected Object parser(JSONObject obj) throws Exception {
        Object result;
        if(obj.optInt("code") == 200){
            // An empty string, not null, marks success here, since null is the failure result.
            result = "";
            TOAST = "删除成功";
        }else{
            result = null;
            if(obj.optInt("code") == 422){
                TOAST = "删除失败";
            }
        }
        return result;
    }
}
