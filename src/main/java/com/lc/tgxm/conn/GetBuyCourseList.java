/*
 * Requests one page of purchased courses and maps the paged reply into Info. parser checks the
 * code as a string, reads the paging numbers from data and derives total_page. It then reads each
 * entry's nested content object into a CourseInfo, appended in reply order. The user, course and
 * page values sit on public fields set by the constructor; parser does not read them.
 */
package com.lc.tgxm.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("buy/course_list")
public class GetBuyCourseList extends BaseAsyGet<GetBuyCourseList.Info> {
    public String user_id;
    public String course_id;
    public int page;

    public GetBuyCourseList(String user_id, String course_id, int page, AsyCallBack<Info> back) {
        super(back);
        this.user_id = user_id;
        this.course_id = course_id;
        this.page = page;
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {
        Info info = null;
        // Compares the code as a string; optString turns a numeric 200 into "200", so both reply
        // forms pass.
        if ("200".equals(t.optString("code"))) {
            info = new Info();
            JSONObject obj = t.optJSONObject("data");
            if (obj != null) {
                info.total = obj.optInt("total");
                info.per_page = obj.optInt("per_page");
                info.current_page = obj.optInt("current_page");
                // Rounds up: total 25 with per_page 10 gives 25 % 10 = 5, so 2 + 1 = 3 pages,
                // while total 20 gives exactly 2.
                info.total_page = info.total % info.per_page == 0 ? info.total  / info.per_page : info.total / info.per_page + 1;

                JSONArray dataArr = obj.optJSONArray("data");
                if (dataArr != null) {
                    for (int i = 0; i < dataArr.length(); i++) {
                        JSONObject jsonObject = dataArr.optJSONObject(i);
                        // The course fields come from the nested content object, not from the
                        // entry itself.
                        JSONObject courseObj = jsonObject.optJSONObject("content");
                        CourseInfo data = new CourseInfo();
                        data.grade = courseObj.optString("grade");
                        data.level = courseObj.optString("level");
                        data.subject = courseObj.optString("subject");
                        data.volume = courseObj.optString("volume");

                        info.courseInfoList.add(data);
                    }
                }
                // Returned only when data is a JSON object; a 200 reply without one falls through
                // to null.
                return info;
            }
        }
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
     * Inner class, so instances are created within a GetBuyCourseList, as parser does.
     */
    public class CourseInfo {
        public String grade;
        public String level;
        public String subject;
        public String volume;
    }
}
