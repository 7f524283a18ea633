/*
 * Fetches one page of the user's purchased courses and turns the JSON reply into a list of
 * MyCourse items. The public user_id and page fields hold the query values and must be set after
 * construction, before the request is made; the constructor only takes the callback that is typed
 * to receive the list. parser checks the reply code: 200 yields a list, which may be empty, 422
 * copies the server message into TOAST and yields null, and any other code yields null.
 */
package com.lc.tgxm.conn;

import com.lc.tgxm.model.MyCourse;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的课程查询接口
 */

@HttpInlet("buy/lessons_list")
public class MyLessionListAsyGet extends BaseAsyGet<ArrayList<MyCourse>>{
    public String user_id;
    public String page;

    public MyLessionListAsyGet(AsyCallBack<ArrayList<MyCourse>> callback) {
        super(callback);
    }
    @Override
    protected ArrayList<MyCourse> parser(JSONObject obj) {
        ArrayList<MyCourse> myCourseList = new ArrayList<>();
        int code = obj.optInt("code");
        if (code == 200) {
            JSONObject jsonObj = obj.optJSONObject("data");
            // The page-wide total and per_page values are copied onto every item. A reply with
            // total 25 and per_page 10 gives each MyCourse totelpage 25 and perpage 10. optInt
            // yields 0 when a key is absent.
            int totel = jsonObj.optInt("total");
            int perpage = jsonObj.optInt("per_page");
            JSONArray jsonArray = jsonObj.optJSONArray("data");
            if(jsonArray!=null){
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    MyCourse myCourse = new MyCourse();
                    myCourse.totelpage = totel;
                    myCourse.perpage = perpage;
                    myCourse.grade_id = jsonObject.optInt("grade_id");
                    myCourse.press_id = jsonObject.optInt("press_id");
                    myCourse.course_id = jsonObject.optInt("course_id");
                    myCourse.times = jsonObject.optString("times");
                    myCourse.verse = jsonObject.optString("volume");
                    myCourse.institution = jsonObject.optString("institution");
                    JSONObject jObj = jsonObject.optJSONObject("content");
                    myCourse.grade = jObj.optString("level");
                    myCourse.subject = jObj.optString("subject");
                    myCourse.press = jObj.optString("press");
                    myCourse.leftcount = jObj.optInt("number");
                    myCourse.imgurl = jObj.optString("picurl");
                    myCourse.xd = jsonObject.optString("class_val");
                    myCourseList.add(myCourse);
                }
            }
        } else if (code == 422) {
            TOAST = obj.optString("message");
            myCourseList = null;
        } else {
            myCourseList = null;
        }
        return myCourseList;
    }
}
