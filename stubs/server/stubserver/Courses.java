// The stub server's endpoints for update check, home, filters, course list,
// course details and catalogue, lesson videos, my courses, learning records, the O2O base info.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

class Courses {
    private final StubServer server;

    Courses(StubServer server) {
        this.server = server;
        server.routes.put("versions/get", this::version);
        server.routes.put("index/get", this::index);
        server.routes.put("grade/get", this::grades);
        server.routes.put("course/get", p -> StubServer.ok(server.data.getJSONArray("course_subjects")));
        server.routes.put("press/get", p -> StubServer.ok(server.data.getJSONArray("course_presses")));
        server.routes.put("subjects/baseinfo", p -> StubServer.ok(server.data.getJSONObject("course_baseinfo")));
        server.routes.put("Course/courselist", this::courseList);
        server.routes.put("course/view", this::view);
        server.routes.put("course/chapters", this::chapters);
        server.routes.put("course/verses", this::verses);
        server.routes.put("lessons/get_url", this::lessonUrl);
        server.routes.put("videos/lesson.mp4", p -> new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        server.routes.put("buy/lessons_list", this::bought);
        server.routes.put("study/get", this::study);
        server.routes.put("study/set", this::setStudy);
    }

    /** An update's download URL when the app's version is older than the latest; else 422. */
    private Object version(Map<String, String> p) throws Exception {
        JSONObject versions = server.data.getJSONObject("course_versions");
        int version;
        try {
            version = Integer.parseInt(p.get("versions"));
        } catch (NumberFormatException e) {
            return StubServer.fail(422, "版本号错误");
        }
        if (version >= versions.getInt("latest")) return StubServer.fail(422, "已是最新版本");
        return StubServer.ok(versions.getString("apk_url"));
    }

    private Object index(Map<String, String> p) throws Exception {
        JSONArray hot = new JSONArray();
        for (JSONObject course : courses()) {
            if (course.optBoolean("hot")) hot.put(row(course));
        }
        return StubServer.ok(new JSONObject().put("banner", server.data.getJSONArray("course_banners")).put("hot", hot));
    }

    /** Grades of a stage ("1" primary, "2" middle), only the given levels when some are named. */
    private Object grades(Map<String, String> p) throws Exception {
        String stage = "1".equals(p.get("class_val")) ? "小学" : "2".equals(p.get("class_val")) ? "中学" : null;
        if (stage == null) return StubServer.fail(422, "学段错误");
        String level = p.get("level");
        List<String> levels = level == null || level.isEmpty() ? null : Arrays.asList(level.split(","));
        JSONArray grades = new JSONArray();
        JSONArray all = server.data.getJSONObject("course_grades").getJSONArray(stage);
        for (int i = 0; i < all.length(); i++) {
            if (levels == null || levels.contains(all.getJSONObject(i).optString("level"))) grades.put(all.get(i));
        }
        return StubServer.ok(new JSONObject().put(stage, grades));
    }

    /** Courses matching every filter given (an empty filter matches all; course_id may list several). */
    private Object courseList(Map<String, String> p) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject course : courses()) {
            if (matches(p.get("grade_id"), course.optString("grade_id")) && matches(p.get("press_id"), course.optString("press_id"))
                    && matches(p.get("volume"), course.optString("volume")) && matches(p.get("institution"), course.optString("institution"))
                    && (empty(p.get("course_id")) || Arrays.asList(p.get("course_id").split(",")).contains(course.optString("course_id")))) {
                list.put(row(course).put("state", state(p.get("user_id"), course)));
            }
        }
        return StubServer.ok(list);
    }

    private Object view(Map<String, String> p) throws Exception {
        JSONObject course = course(p);
        if (course == null) return StubServer.fail(422, "课程不存在");
        JSONObject detail = new JSONObject().put("id", course.getInt("id")).put("state", state(p.get("user_id"), course))
                .put("about", server.data.getJSONObject("course_about"));
        for (String key : new String[]{"picurl", "money", "original_money", "content"}) detail.put(key, course.get(key));
        return StubServer.ok(detail.put("chapters", chapterList(course)));
    }

    private Object chapters(Map<String, String> p) throws Exception {
        JSONObject course = course(p);
        if (course == null) return StubServer.fail(422, "课程不存在");
        return StubServer.ok(chapterList(course));
    }

    /** The sections of one chapter, each with its lessons. */
    private Object verses(Map<String, String> p) throws Exception {
        JSONObject course = course(p);
        JSONObject chapter = course == null ? null : chapter(course, p.get("chapter_id"));
        if (chapter == null) return StubServer.fail(422, "章节不存在");
        return StubServer.ok(chapter.getJSONArray("verses"));
    }

    /** A lesson's video URL, served by this server. */
    private Object lessonUrl(Map<String, String> p) throws Exception {
        JSONObject course = find(p.get("grade"), p.get("press"), p.get("subject"), p.get("philology"), p.get("variant"));
        JSONObject lesson = course == null ? null : lesson(course, p.get("chapter"), p.get("section"), p.get("paragraph"));
        if (lesson == null) return StubServer.fail(422, "暂无该课时视频");
        return StubServer.ok("http://media.storage.example/videos/lesson.mp4?id=" + lesson.getInt("id"));
    }

    /** The user's bought courses, ten a page, each with its remaining views. */
    private Object bought(Map<String, String> p) throws Exception {
        JSONArray purchases = server.data.getJSONObject("course_purchases").optJSONArray(String.valueOf(p.get("user_id")));
        if (purchases == null) purchases = new JSONArray();
        int page;
        try {
            page = Integer.parseInt(p.get("page"));
        } catch (NumberFormatException e) {
            return StubServer.fail(422, "页码错误");
        }
        JSONArray rows = new JSONArray();
        for (int i = (page - 1) * 10; i >= 0 && i < purchases.length() && i < page * 10; i++) {
            JSONObject purchase = purchases.getJSONObject(i);
            JSONObject course = byId(purchase.getInt("course"));
            JSONObject row = new JSONObject();
            for (String key : new String[]{"grade_id", "press_id", "course_id", "volume", "institution", "class_val"}) row.put(key, course.get(key));
            rows.put(row.put("times", purchase.getString("times")).put("content", new JSONObject().put("level", course.get("grade"))
                    .put("subject", course.get("course")).put("press", course.get("press")).put("number", purchase.getInt("number"))
                    .put("picurl", course.get("picurl"))));
        }
        return StubServer.ok(new JSONObject().put("total", purchases.length()).put("per_page", 10).put("current_page", page).put("data", rows));
    }

    /** A course's lessons, and the user's progress in them. */
    private Object study(Map<String, String> p) throws Exception {
        JSONObject course = course(p);
        if (course == null) return StubServer.fail(422, "课程不存在");
        JSONArray lessons = new JSONArray();
        JSONArray chapters = course.getJSONArray("chapters");
        for (int i = 0; i < chapters.length(); i++) {
            JSONArray verses = chapters.getJSONObject(i).getJSONArray("verses");
            for (int j = 0; j < verses.length(); j++) {
                JSONArray paragraphs = verses.getJSONObject(j).getJSONArray("paragraphs");
                for (int k = 0; k < paragraphs.length(); k++) {
                    JSONObject paragraph = paragraphs.getJSONObject(k);
                    lessons.put(new JSONObject().put("id", paragraph.getInt("id")).put("chapter", i + 1).put("verse", j + 1)
                            .put("paragraph", paragraph.getInt("paragraph")).put("title", paragraph.getString("title")));
                }
            }
        }
        JSONArray progress = new JSONArray();
        JSONArray records = server.data.getJSONObject("course_study").optJSONArray(String.valueOf(p.get("user_id")));
        for (int i = 0; records != null && i < records.length(); i++) {
            JSONObject record = records.getJSONObject(i);
            if (record.getInt("course") == course.getInt("id")) progress.put(record);
        }
        return StubServer.ok(new JSONArray().put(lessons).put(progress));
    }

    /** Keeps how far the user watched a lesson. */
    private Object setStudy(Map<String, String> p) throws Exception {
        JSONObject course = course(p);
        if (course == null || empty(p.get("books_id")) || empty(p.get("user_id"))) return StubServer.fail(422, "参数错误");
        JSONObject all = server.data.getJSONObject("course_study");
        JSONArray records = all.optJSONArray(p.get("user_id"));
        if (records == null) all.put(p.get("user_id"), records = new JSONArray());
        for (int i = records.length() - 1; i >= 0; i--) {
            if (records.getJSONObject(i).optString("books_id").equals(p.get("books_id"))) records.remove(i);
        }
        records.put(new JSONObject().put("course", course.getInt("id")).put("books_id", Integer.parseInt(p.get("books_id")))
                .put("now_time", p.get("now_time")).put("total_time", p.get("total_time")));
        return StubServer.ok("保存成功").put("message", "保存成功");
    }

    /** "0" for a guest, "3" when the user bought the course, else "4". */
    private String state(String userId, JSONObject course) throws Exception {
        if (empty(userId) || "-1".equals(userId)) return "0";
        JSONArray purchases = server.data.getJSONObject("course_purchases").optJSONArray(userId);
        for (int i = 0; purchases != null && i < purchases.length(); i++) {
            if (purchases.getJSONObject(i).getInt("course") == course.getInt("id")) return "3";
        }
        return "4";
    }

    private JSONObject row(JSONObject course) throws Exception {
        JSONObject row = new JSONObject(course.toString());
        row.remove("chapters");
        row.remove("content");
        return row;
    }

    private JSONArray chapterList(JSONObject course) throws Exception {
        JSONArray list = new JSONArray();
        JSONArray chapters = course.getJSONArray("chapters");
        for (int i = 0; i < chapters.length(); i++) {
            JSONObject chapter = chapters.getJSONObject(i);
            list.put(new JSONObject().put("books_id", course.getInt("id") * 100 + chapter.getInt("chapter"))
                    .put("chapter", chapter.getInt("chapter")).put("title", chapter.getString("title")));
        }
        return list;
    }

    private JSONObject chapter(JSONObject course, String number) throws Exception {
        JSONArray chapters = course.getJSONArray("chapters");
        for (int i = 0; i < chapters.length(); i++) {
            if (chapters.getJSONObject(i).optString("chapter").equals(number)) return chapters.getJSONObject(i);
        }
        return null;
    }

    private JSONObject lesson(JSONObject course, String chapterNumber, String verseNumber, String paragraphNumber) throws Exception {
        JSONObject chapter = chapter(course, chapterNumber);
        JSONArray verses = chapter == null ? new JSONArray() : chapter.getJSONArray("verses");
        for (int i = 0; i < verses.length(); i++) {
            if (!verses.getJSONObject(i).optString("verse").equals(verseNumber)) continue;
            JSONArray paragraphs = verses.getJSONObject(i).getJSONArray("paragraphs");
            for (int j = 0; j < paragraphs.length(); j++) {
                if (paragraphs.getJSONObject(j).optString("paragraph").equals(paragraphNumber)) return paragraphs.getJSONObject(j);
            }
        }
        return null;
    }

    private JSONObject course(Map<String, String> p) throws Exception {
        return find(p.get("grade_id"), p.get("press_id"), p.get("course_id"), p.get("volume"), p.get("institution"));
    }

    private JSONObject find(String gradeId, String pressId, String courseId, String volume, String institution) throws Exception {
        for (JSONObject course : courses()) {
            if (course.optString("grade_id").equals(gradeId) && course.optString("press_id").equals(pressId)
                    && course.optString("course_id").equals(courseId) && course.optString("volume").equals(volume)
                    && course.optString("institution").equals(institution)) return course;
        }
        return null;
    }

    private JSONObject byId(int id) throws Exception {
        for (JSONObject course : courses()) {
            if (course.getInt("id") == id) return course;
        }
        return null;
    }

    private List<JSONObject> courses() throws Exception {
        JSONArray all = server.data.getJSONArray("course_catalogue");
        JSONObject[] courses = new JSONObject[all.length()];
        for (int i = 0; i < courses.length; i++) courses[i] = all.getJSONObject(i);
        return Arrays.asList(courses);
    }

    private static boolean matches(String filter, String value) {
        return empty(filter) || filter.equals(value);
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }
}
