/*
 * Fetches a list of courses and turns each element of the top-level data array into a
 * CourseListData. Every item is tagged with the type given to the constructor. The grade, press,
 * course, volume and institution filters sit on public fields set by the constructor. A "200" code
 * gives a non-null Info whose list may be empty; any other code gives null.
 */
package com.lc.tgxm.conn;

import com.lc.tgxm.bean.CourseListData;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("Course/courselist")
public class GetCourseList extends BaseAsyGet<GetCourseList.Info> {
    public String user_id;
    /**
     * type is not read from the reply; parser copies it onto every item.
     */
    public int type;

    public String grade_id;
    public String press_id;
    public String course_id;
    public String volume;
    public String institution;

    public GetCourseList(int type, String user_id, String grade_id, String press_id, String course_id, String volume, String institution, AsyCallBack<Info> back) {
        super(back);
        this.user_id = user_id;
        this.type = type;
        this.grade_id = grade_id;
        this.press_id = press_id;
        this.course_id = course_id;
        this.volume = volume;
        this.institution = institution;
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {
        Info userInfo = null;
        if ("200".equals(t.optString("code"))) {
            userInfo = new Info();
            JSONArray dataArr = t.optJSONArray("data");
            if (dataArr != null) {
                for (int i = 0; i < dataArr.length(); i++) {
                    JSONObject jsonObject = dataArr.optJSONObject(i);
                    CourseListData info = new CourseListData();
                    // Every item gets the same caller-supplied type, so one result list never
                    // mixes types.
                    info.setType(type);
                    info.setState(jsonObject.optString("state"));
                    info.setId(jsonObject.optString("id"));
                    info.setGrade_id(jsonObject.optString("grade_id"));
                    info.setPress_id(jsonObject.optString("press_id"));
                    info.setCourse_id(jsonObject.optString("course_id"));
                    info.setVolume(jsonObject.optString("volume"));
                    info.setInstitution(jsonObject.optString("institution"));
                    info.setPicurl(jsonObject.optString("picurl"));
                    // money and original_money stay strings and are not parsed to numbers.
                    info.setMoney(jsonObject.optString("money"));
                    info.setOriginal_money(jsonObject.optString("original_money"));
                    info.setClass_val(jsonObject.optString("class_val"));
                    info.setGrade(jsonObject.optString("grade"));
                    info.setPress(jsonObject.optString("press"));
                    info.setCourse(jsonObject.optString("course"));

                    // Items keep the order of the reply.
                    userInfo.dataList.add(info);
                }
            }
        }
        return userInfo;
    }

    public static class Info {
        public List<CourseListData> dataList = new ArrayList<>();
    }
}
