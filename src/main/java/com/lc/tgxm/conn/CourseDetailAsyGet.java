/*
 * Fetches one course's detail from URL_COURSEVIEW, with the caller setting user_id, grade_id,
 * press_id, volume, course_id and institution after construction. On CODE_SUCCESS parser copies
 * id, state, picture, prices and content from data, and the purchase notes and service phone from
 * its nested about object. It then appends a Chapter for each entry of the chapters array. Other
 * codes return null, and only CODE_ERR copies the server message into TOAST.
 */
package com.lc.tgxm.conn;

import com.lc.tgxm.model.Chapter;
import com.lc.tgxm.model.CourseDetail;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Conn.URL_COURSEVIEW)
public class CourseDetailAsyGet
        extends
        BaseAsyGet<CourseDetail> {

    public String user_id;
    public String grade_id;
    public String press_id;
    public String volume;
    public String course_id;
    public String institution;

    public CourseDetailAsyGet(AsyCallBack<CourseDetail> asyCallBack) {
        super(asyCallBack);

    }

    @Override
    protected CourseDetail parser(JSONObject json) {
        CourseDetail courseDetail = new CourseDetail();
        int code = json.optInt("code");
        if (code == Conn.CODE_SUCCESS) {
            JSONObject jo = json.optJSONObject("data");

            courseDetail.id = jo.optInt("id");
            courseDetail.state = jo.optString("state");
            courseDetail.picurl = jo.optString("picurl");
            courseDetail.money = jo.optString("money");
            courseDetail.original_money = jo.optString("original_money");
            courseDetail.content = jo.optString("content");
            JSONObject about = jo.optJSONObject("about");
            courseDetail.purchase_instructions = about.optString("purchase_instructions");
            // The service_telephone key is stored under phonenum.
            courseDetail.phonenum = about.optString("service_telephone");

            JSONArray chapters = jo.optJSONArray("chapters");
            if (chapters != null) {
                for (int i = 0; i < chapters.length(); i++) {
                    JSONObject jo2 = chapters.optJSONObject(i);
                    Chapter chapter = new Chapter();
                    chapter.ch = jo2.optInt("chapter");
                    chapter.title = jo2.optString("title");
                    // Chapters are added to the chList that CourseDetail already holds. Unlike
                    // ChapterListAsyGet, no books_id is read here, so these chapters get no id
                    // from the response.
                    courseDetail.chList.add(chapter);
                }
            }
        } else {
            if (code == Conn.CODE_ERR) {
                TOAST = json.optString("message");
            }
            courseDetail = null;
        }
        return courseDetail;
    }
}
