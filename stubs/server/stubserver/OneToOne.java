// The stub server's endpoints for one-to-one teachers, follows, a teacher's
// page, booking times, paying from the balance, recharge cards and the recharge records. State
// lives under the data file's "onetoone" key; the balance and the followed teachers are the user's
// record (Account, by its o2o_id). A booked time becomes a lesson of the user ("live_one_courses",
// which the my classes screen and the spending records list).
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

class OneToOne {
    private final StubServer server;
    private final JSONObject data;

    OneToOne(StubServer server) throws Exception {
        this.server = server;
        data = server.data.getJSONObject("onetoone");
        datedSlots();
        server.routes.put("subjects/getallteacher", p -> StubServer.ok(new JSONObject().put("teachers", data.get("teachers"))));
        server.routes.put("teacher/getteacherinfobytid", p -> StubServer.ok(new JSONArray().put(teacher(p.get("teacher_id")))));
        server.routes.put("users/addteacherAttention", p -> follow(p, true));
        server.routes.put("users/cancelteacherAttention", p -> follow(p, false));
        server.routes.put("subjects/gettimestr", p -> StubServer.ok(new JSONObject().put("timers", data.get("timers"))));
        server.routes.put("subjects/getenglishtimerstr", p -> StubServer.ok(new JSONObject().put("timers", data.get("timers"))));
        server.routes.put("course/selectcourses", this::teacherSlots);
        server.routes.put("users/studentfixcourse", this::book);
        server.routes.put("users/paycode", this::recharge);
        server.routes.put("users/userfindaccountbyid", p -> StubServer.ok(data.getJSONObject("recharges").optJSONArray(p.get("user_id")) == null
                ? new JSONArray() : data.getJSONObject("recharges").getJSONArray(p.get("user_id"))));
        server.routes.put("tr/ToLiveForTeacher.html", this::page);
        server.routes.put("tr/teacherSynopsis.html", this::page);
    }

    /** Gives each slot its date: "day" days after today; a booked one is a lesson of its user. */
    private void datedSlots() throws Exception {
        JSONArray slots = data.getJSONArray("slots");
        for (int i = 0; i < slots.length(); i++) {
            JSONObject slot = slots.getJSONObject(i);
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DATE, slot.getInt("day"));
            String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
            slot.put("put_starttime", date + " " + slot.getString("start") + ":00");
            slot.put("put_endtime", date + " " + slot.getString("end") + ":00");
            if (!slot.getString("user_id").isEmpty()) lessons(slot.getString("user_id")).put(lesson(slot));
        }
    }

    /** The lessons of an O2O user, made empty on first use. */
    private JSONArray lessons(String userId) throws Exception {
        JSONObject lessons = server.data.getJSONObject("live_one_courses");
        if (!lessons.has(userId)) lessons.put(userId, new JSONArray());
        return lessons.getJSONArray(userId);
    }

    /** The lesson of a booked slot, with every field of the seeded lessons. */
    private JSONObject lesson(JSONObject slot) throws Exception {
        JSONObject teacher = teacher(slot.getString("teacher_id"));
        JSONObject lesson = new JSONObject().put("course_id", slot.getString("id")).put("teacher_id", slot.getString("teacher_id"))
                .put("put_starttime", slot.getString("put_starttime")).put("put_endtime", slot.getString("put_endtime"))
                .put("total_hours", "1").put("discount_money", teacher.getString("teacher_money"))
                .put("grade_name", names("grades", "grade_name", teacher.getString("grade_ids")))
                .put("subject_name", names("subjects", "subject_name", teacher.getString("subject_ids")))
                .put("course_name", "").put("create_time", slot.optString("create_time")).put("course_url", "")
                .put("s_review_flag", "0").put("t_review_flag", "0");
        for (String key : new String[]{"teacher_name", "teacher_avatar", "phone", "sex", "teacher_money", "stage_ids", "subject_ids"}) {
            lesson.put(key, teacher.getString(key));
        }
        return lesson;
    }

    /** The names (under key) of the base info's items of the list with the given ids ("1,2"). */
    private String names(String list, String key, String ids) throws Exception {
        JSONArray items = server.data.getJSONObject("course_baseinfo").getJSONArray(list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            if (Arrays.asList(ids.split(",")).contains(items.getJSONObject(i).getString("id"))) names.add(items.getJSONObject(i).getString(key));
        }
        return String.join(",", names);
    }

    private JSONObject teacher(String id) {
        JSONArray teachers = data.optJSONArray("teachers");
        for (int i = 0; i < teachers.length(); i++) {
            if (teachers.optJSONObject(i).optString("id").equals(id)) return teachers.optJSONObject(i);
        }
        return null;
    }

    private Object follow(Map<String, String> p, boolean add) throws Exception {
        if (teacher(p.get("teacher_id")) == null) return StubServer.fail(422, "老师不存在");
        JSONObject account = Account.user(server, "o2o_id", p.get("user_id"));
        if (account == null) return StubServer.fail(422, "用户不存在");
        List<String> ids = new ArrayList<>(Arrays.asList(account.getString("collect_teacherids").split(",")));
        ids.remove("");
        ids.remove(p.get("teacher_id"));
        if (add) ids.add(p.get("teacher_id"));
        account.put("collect_teacherids", String.join(",", ids));
        return StubServer.ok(account.getString("collect_teacherids"));
    }

    private Object teacherSlots(Map<String, String> p) throws Exception {
        JSONArray courses = new JSONArray();
        JSONArray slots = data.getJSONArray("slots");
        for (int i = 0; i < slots.length(); i++) {
            JSONObject slot = slots.getJSONObject(i);
            if (slot.optString("teacher_id").equals(p.get("teacher_id"))) {
                courses.put(new JSONObject().put("id", slot.getString("id")).put("put_starttime", slot.getString("put_starttime"))
                        .put("put_endtime", slot.getString("put_endtime")).put("user_id", slot.getString("user_id")));
            }
        }
        return StubServer.ok(new JSONObject().put("courses", courses));
    }

    /** Books the free slots of a teacher and takes their price from the balance. */
    private Object book(Map<String, String> p) throws Exception {
        JSONObject teacher = teacher(p.get("teacher_id"));
        if (teacher == null) return StubServer.fail(422, "老师不存在");
        List<JSONObject> chosen = new ArrayList<>();
        JSONArray slots = data.getJSONArray("slots");
        for (String id : String.valueOf(p.get("course")).split(",")) {
            for (int i = 0; i < slots.length(); i++) {
                JSONObject slot = slots.getJSONObject(i);
                if (slot.getString("id").equals(id) && slot.getString("teacher_id").equals(p.get("teacher_id"))) chosen.add(slot);
            }
        }
        if (chosen.isEmpty()) return StubServer.fail(422, "请选择上课时间");
        for (JSONObject slot : chosen) {
            if (!slot.getString("user_id").isEmpty()) return StubServer.fail(422, "该时间已被预约");
        }
        JSONObject account = Account.user(server, "o2o_id", p.get("user_id"));
        if (account == null) return StubServer.fail(422, "用户不存在");
        double total = chosen.size() * Double.parseDouble(teacher.getString("teacher_money"));
        double money = Double.parseDouble(account.getString("user_money"));
        if (money < total) return StubServer.fail(422, "余额不足");
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        for (JSONObject slot : chosen) {
            lessons(p.get("user_id")).put(lesson(slot.put("user_id", p.get("user_id")).put("create_time", now)));
        }
        account.put("user_money", String.format("%.2f", money - total));
        return StubServer.ok(new JSONObject().put("user_money", account.getString("user_money")));
    }

    /** Recharges the balance with a card; each card is used once. */
    private Object recharge(Map<String, String> p) throws Exception {
        JSONArray cards = data.getJSONArray("cards");
        for (int i = 0; i < cards.length(); i++) {
            JSONObject card = cards.getJSONObject(i);
            if (!card.getString("card").equals(p.get("card"))) continue;
            if (!card.getString("user_id").isEmpty()) return StubServer.fail(422, "该充值卡已被使用");
            JSONObject account = Account.user(server, "o2o_id", p.get("user_id"));
            if (account == null) return StubServer.fail(422, "用户不存在");
            card.put("user_id", p.get("user_id"));
            account.put("user_money", String.format("%.2f", Double.parseDouble(account.getString("user_money")) + card.getDouble("money")));
            JSONObject recharges = data.getJSONObject("recharges");
            if (!recharges.has(p.get("user_id"))) recharges.put(p.get("user_id"), new JSONArray());
            recharges.getJSONArray(p.get("user_id")).put(new JSONObject().put("card", card.getString("card")).put("money", card.getString("money"))
                    .put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
            return StubServer.ok(card.getString("money"));
        }
        return StubServer.fail(422, "充值卡不存在");
    }

    /** The teacher pages the web views load. */
    private Object page(Map<String, String> p) {
        JSONObject teacher = teacher(p.get("teacher_id"));
        String name = teacher == null ? "" : teacher.optString("teacher_name") + " " + teacher.optString("teacher_vita");
        return ("<html><body><h1>" + name + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
    }
}
