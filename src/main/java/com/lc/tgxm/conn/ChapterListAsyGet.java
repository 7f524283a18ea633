/*
 * Fetches the chapter list from URL_CHAPTERS. The caller assigns grade_id, press_id, volume,
 * course_id and institution after construction, because the constructor takes only the callback.
 * parser turns each element of the data array into a Chapter, reading books_id, chapter and title.
 * On any code other than CODE_SUCCESS it returns null, and only CODE_ERR copies the server message
 * into TOAST.
 */
package com.lc.tgxm.conn;

import com.lc.tgxm.model.Chapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Conn.URL_CHAPTERS)
public class ChapterListAsyGet extends BaseAsyGet<ArrayList<Chapter>> {
    public String grade_id;
    public String press_id;
    public String volume;
    public String course_id;
    public String institution;

    public ChapterListAsyGet( AsyCallBack<ArrayList<Chapter>> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected ArrayList<Chapter> parser(JSONObject json) {
        ArrayList<Chapter> chapterList = new ArrayList<Chapter>();
        int code = json.optInt("code");
        if (code == Conn.CODE_SUCCESS) {
            JSONArray rows = json.optJSONArray("data");
            // A missing data array gives an empty list rather than null, which keeps success with
            // no chapters apart from failure.
            if (rows != null) {
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject jo = rows.optJSONObject(i);
                    Chapter chapter = new Chapter();
                    chapter.id = jo.optInt("books_id");
                    chapter.ch = jo.optInt("chapter");
                    chapter.title = jo.optString("title");
                    chapterList.add(chapter);
                }
            }
        } else {
            if (code == Conn.CODE_ERR) {
                TOAST = json.optString("message");
            }
            chapterList = null;
        }
        return chapterList;
    }

}
