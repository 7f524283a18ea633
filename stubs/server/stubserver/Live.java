// The stub server's endpoints for live classes, buying one, my classes,
// classrooms, handouts, rating a teacher, the server time. Seeded from the live_* keys of
// data.json; a seeded class's times are given there in minutes from now (starts_in_minutes,
// put_endtime_minutes). The one-to-one lessons ("live_one_courses") are the seeded ones and those
// booked on the calendar (OneToOne).
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

class Live {
    private final StubServer server;
    private int orders;

    Live(StubServer server) throws Exception {
        this.server = server;
        server.routes.put("course/getuserlivecourses", p -> StubServer.ok(liveClasses()));
        server.routes.put("users/userorderlivecourse", this::order);
        server.routes.put("users/userzerobuylivecourse", this::freeBuy);
        server.routes.put("users/getroomnumbycourseid", this::room);
        server.routes.put("users/getlivecourseroomnum", this::room);
        server.routes.put("subjects/getteachertag", p -> StubServer.ok(new JSONObject().put("tags", server.data.getJSONArray("live_teacher_tags"))));
        server.routes.put("users/userreviewteach", p -> review(p, "live_one_courses", "s_review_flag"));
        server.routes.put("users/reviewliveteach", p -> review(p, "live_own", "t_review_flag"));
        server.routes.put("users/getuseronecourses", p -> StubServer.ok(oneCourses(p.get("user_id"))));
        server.routes.put("course/getownlivecourses", p -> StubServer.ok(ownLiveCourses(p.get("user_id"))));
        server.routes.put("users/getsystemtimeinfo", p -> StubServer.ok(time(0)));
        serveCourseUrls();
    }

    /** Serves the course_url of each class and lesson: a handout (".pdf") as a small PDF placeholder, else the class's page. */
    private void serveCourseUrls() throws Exception {
        JSONArray courses = new JSONArray(server.data.getJSONArray("live_classes").toString());
        JSONObject lessons = server.data.getJSONObject("live_one_courses");
        for (Iterator<String> users = lessons.keys(); users.hasNext(); ) {
            JSONArray own = lessons.getJSONArray(users.next());
            for (int i = 0; i < own.length(); i++) courses.put(own.get(i));
        }
        for (int i = 0; i < courses.length(); i++) {
            String url = courses.getJSONObject(i).optString("course_url");
            if (url.isEmpty()) continue;
            URI at = URI.create(url);
            server.routes.put(at.getHost() + at.getPath(), at.getPath().endsWith(".pdf")
                    ? p -> ("%PDF-1.4 handout " + at.getPath()).getBytes(StandardCharsets.UTF_8) : this::page);
        }
    }

    /** The page of the live class of the course_id. */
    private Object page(Map<String, String> p) throws Exception {
        JSONObject course = liveClass(p.get("course_id"));
        String text = course == null ? "" : "<h1>" + course.getString("course_name") + "</h1><p>" + course.getString("course_content") + "</p>";
        return ("<html><body>" + text + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    private static String time(long minutesFromNow) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(System.currentTimeMillis() + minutesFromNow * 60000L));
    }

    /** A copy of a class with its start and end times from now (a lesson booked on the calendar has its own). */
    private static JSONObject timed(JSONObject seed) throws Exception {
        JSONObject course = new JSONObject(seed.toString());
        if (!course.has("starts_in_minutes")) return course;
        long start = course.optLong("starts_in_minutes");
        course.put("put_starttime", time(start));
        course.put("put_endtime", time(start + course.optLong("put_endtime_minutes")));
        course.remove("starts_in_minutes");
        course.remove("put_endtime_minutes");
        return course;
    }

    private JSONArray liveClasses() throws Exception {
        JSONArray seeds = server.data.getJSONArray("live_classes");
        JSONArray list = new JSONArray();
        for (int i = 0; i < seeds.length(); i++) list.put(timed(seeds.getJSONObject(i)));
        return list;
    }

    private JSONObject liveClass(String courseId) throws Exception {
        JSONArray seeds = server.data.getJSONArray("live_classes");
        for (int i = 0; i < seeds.length(); i++) {
            if (seeds.getJSONObject(i).optString("course_id").equals(courseId)) return seeds.getJSONObject(i);
        }
        return null;
    }

    private JSONArray owned(String key, String userId) throws Exception {
        JSONObject byUser = server.data.getJSONObject(key);
        if (!byUser.has(String.valueOf(userId))) byUser.put(String.valueOf(userId), new JSONArray());
        return byUser.getJSONArray(String.valueOf(userId));
    }

    private JSONObject find(JSONArray list, String courseId) throws Exception {
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).optString("course_id").equals(courseId)) return list.getJSONObject(i);
        }
        return null;
    }

    private JSONArray oneCourses(String userId) throws Exception {
        JSONArray own = owned("live_one_courses", userId);
        JSONArray list = new JSONArray();
        for (int i = 0; i < own.length(); i++) list.put(timed(own.getJSONObject(i)));
        return list;
    }

    /** The user's bought live classes: the class with the purchase's time and review flag. */
    private JSONArray ownLiveCourses(String userId) throws Exception {
        JSONArray own = owned("live_own", userId);
        JSONArray list = new JSONArray();
        for (int i = 0; i < own.length(); i++) {
            JSONObject course = timed(liveClass(own.getJSONObject(i).getString("course_id")));
            for (Iterator<String> keys = own.getJSONObject(i).keys(); keys.hasNext(); ) {
                String key = keys.next();
                course.put(key, own.getJSONObject(i).get(key));
            }
            list.put(course);
        }
        return list;
    }

    private Object order(Map<String, String> p) throws Exception {
        JSONObject course = liveClass(p.get("course_id"));
        if (course == null) return StubServer.fail(422, "课程不存在");
        if (find(owned("live_own", p.get("user_id")), p.get("course_id")) != null) return StubServer.fail(422, "您已购买过该课程");
        if (!course.optString("discount_money").equals(p.get("pay_fee"))) return StubServer.fail(422, "订单金额有误");
        String number = "L" + System.currentTimeMillis() + (++orders);
        if (!server.data.has("live_orders")) server.data.put("live_orders", new JSONArray());
        server.data.getJSONArray("live_orders").put(new JSONObject().put("order_num", number).put("user_id", p.get("user_id"))
                .put("course_id", p.get("course_id")).put("pay_fee", p.get("pay_fee")).put("paid", false));
        return StubServer.ok(number);
    }

    private Object freeBuy(Map<String, String> p) throws Exception {
        JSONObject course = liveClass(p.get("course_id"));
        if (course == null) return StubServer.fail(422, "课程不存在");
        if (Double.parseDouble(course.optString("discount_money", "0")) != 0) return StubServer.fail(422, "该课程不是免费课程");
        JSONArray own = owned("live_own", p.get("user_id"));
        if (find(own, p.get("course_id")) != null) return StubServer.fail(422, "您已购买过该课程");
        own.put(new JSONObject().put("course_id", p.get("course_id")).put("create_time", time(0)).put("t_review_flag", "0"));
        return StubServer.ok(new JSONObject());
    }

    /** The room the teacher opened for the class; none (an empty number) before. */
    private Object room(Map<String, String> p) throws Exception {
        return StubServer.ok(new JSONObject().put("room_num", server.data.getJSONObject("live_rooms").optString(p.get("course_id"))));
    }

    private Object review(Map<String, String> p, String key, String flag) throws Exception {
        JSONObject byUser = server.data.getJSONObject(key);
        for (Iterator<String> users = byUser.keys(); users.hasNext(); ) {
            String user = users.next();
            if (p.containsKey("user_id") && !user.equals(p.get("user_id"))) continue;
            JSONObject course = find(byUser.getJSONArray(user), p.get("course_id"));
            if (course == null) continue;
            if (!"0".equals(course.optString(flag))) return StubServer.fail(422, "已评价");
            course.put(flag, "1");
            return StubServer.ok(new JSONObject());
        }
        return StubServer.fail(422, "课程不存在");
    }
}
