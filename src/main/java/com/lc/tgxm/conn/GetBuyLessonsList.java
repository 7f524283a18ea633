/*
 * Loads one page of purchased lessons for a user and maps the paged reply into Info. parser reads
 * the paging numbers and derives total_page by rounding up. It then builds one CourseInfo per
 * entry from the entry's own fields and from fields in its nested content object. A 200 reply
 * returns Info only when data is an object.
 */
package com.lc.tgxm.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("buy/lessons_list")
public class GetBuyLessonsList extends BaseAsyGet<GetBuyLessonsList.Info> {
    public String user_id;
    public int page;

    public GetBuyLessonsList(String user_id, int page, AsyCallBack<Info> back) {
        super(back);
        this.user_id = user_id;
        this.page = page;
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {
        Info info = null;
        if ("200".equals(t.optString("code"))) {
            info = new Info();
            JSONObject obj = t.optJSONObject("data");
            if (obj != null) {
                info.total = obj.optInt("total");
                info.per_page = obj.optInt("per_page");
                info.current_page = obj.optInt("current_page");
                // Ceiling division: total 31 with per_page 15 gives 2 with remainder 1, so 3
                // pages.
                info.total_page = info.total % info.per_page == 0 ? info.total / info.per_page : info.total / info.per_page + 1;

                JSONArray dataArr = obj.optJSONArray("data");
                if (dataArr != null) {
                    for (int i = 0; i < dataArr.length(); i++) {
                        JSONObject jsonObject = dataArr.optJSONObject(i);
                        CourseInfo data = new CourseInfo();
                        // The ids, volume and institution come from the entry itself.
                        data.grade_id = jsonObject.optString("grade_id");
                        data.press_id = jsonObject.optString("press_id");
                        data.course_id = jsonObject.optString("course_id");
                        data.volume = jsonObject.optString("volume");
                        data.institution = jsonObject.optString("institution");
                        // level, subject, press, number and picurl are taken from the nested
                        // content object instead.
                        JSONObject contentObj = jsonObject.optJSONObject("content");
                        data.level = contentObj.optString("level");
                        data.subject = contentObj.optString("subject");
                        data.press = contentObj.optString("press");
                        data.number = contentObj.optString("number");
                        data.picurl = contentObj.optString("picurl");

                        // times and class_val are read from the entry level again.
                        data.times = jsonObject.optString("times");
                        data.class_val = jsonObject.optString("class_val");

                        info.courseInfoList.add(data);
                    }
                }
                return info;
            }
        }
        // Reached for a non-200 code or when data is not a JSON object.
        return null;
    }

    public static class Info {
        public int total;
        public int per_page;
        public int current_page;
        public int total_page;
        public List<CourseInfo> courseInfoList = new ArrayList<>();
    }

    /**
     * Flat holder combining entry-level and content-level fields; parser shows which key comes
     * from which object.
     */
    public class CourseInfo {
        public String grade_id;
        public String press_id;
        public String course_id;
        public String volume;
        public String institution;
        public String level;
        public String subject;
        public String press;
        public String number;
        public String picurl;

        public String times;
        public String class_val;
    }
}
