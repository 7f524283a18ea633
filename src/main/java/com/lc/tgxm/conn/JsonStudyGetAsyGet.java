/*
 * Fetches study/get for the user and the grade, press, course, volume and institution values held
 * in public fields. A "200" reply's data is an array of two arrays: the first is copied into list
 * as course records, the second into list2 as timing records, both as StudyRecordItem. A
 * JSONException while reading them is printed and swallowed, so a partly filled Info can still be
 * returned. A non-"200" reply stores the server message in the inherited TOAST and returns null.
 */
package com.lc.tgxm.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学习记录获取接口
 */
@HttpInlet("study/get")
public class JsonStudyGetAsyGet extends BaseAsyGet<JsonStudyGetAsyGet.Info> {

    public String user_id;
    public String grade_id;
    public String press_id;
    public String course_id;
    public String volume;
    public String institution;

    public JsonStudyGetAsyGet(String user_id, String grade_id, String press_id, String course_id, String volume, String institution, AsyCallBack<JsonStudyGetAsyGet.Info> listener) {
        super(listener);
        this.user_id = user_id;
        this.grade_id = grade_id;
        this.press_id = press_id;
        this.course_id = course_id;
        this.volume = volume;
        this.institution = institution;
    }

    @Override
    protected Info parser(JSONObject json) {
        Info info = null;
        if (json.optString("code").equals("200")) {
            info = new Info();
            try {
                // Unlike the opt calls, getJSONArray and getJSONObject throw JSONException when an
                // entry is missing or has the wrong type, and the catch below turns that into an
                // early stop.
                JSONArray arrJsonData = json.getJSONArray("data");
                JSONArray array = arrJsonData.getJSONArray(0); //课程记录
                // Both inner arrays are fetched before either loop runs, so if the second one is
                // missing, list stays empty as well.
                JSONArray array1 = arrJsonData.getJSONArray(1);

                for (int i = 0; i < array.length(); i++) {
                    StudyRecordItem item = new StudyRecordItem();
                    item.id = array.getJSONObject(i).optString("id");
                    item.chapter = array.getJSONObject(i).optString("chapter");
                    item.verse = array.getJSONObject(i).optString("verse");
                    item.paragraph = array.getJSONObject(i).optString("paragraph");
                    item.title = array.getJSONObject(i).optString("title");
                    info.list.add(item);
                }

                // Example: if the third element of array1 is not an object, list is already
                // complete, list2 keeps its first two items and the rest is dropped.
                for (int i = 0; i < array1.length(); i++) {
                    StudyRecordItem item = new StudyRecordItem();
                    item.books_id = array1.getJSONObject(i).optString("books_id");
                    item.now_time = array1.getJSONObject(i).optString("now_time");
                    item.total_time = array1.getJSONObject(i).optString("total_time");
                    info.list2.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            TOAST = json.optString("message");
        }
        return info;
    }

    public static class Info {
        public ArrayList<StudyRecordItem> list = new ArrayList<>();
        public ArrayList<StudyRecordItem> list2 = new ArrayList<>();
    }

    /**
     * One item type serves both lists: list entries fill id, chapter, verse, paragraph and title,
     * list2 entries fill books_id, now_time and total_time, and the remaining fields stay null.
     */
    public static class StudyRecordItem {
        public String id;
        public String chapter;
        public String verse;
        public String paragraph;
        public String title;

        public String books_id;
        public String now_time;
        public String total_time;
    }
}
