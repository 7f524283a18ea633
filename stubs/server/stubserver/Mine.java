// The stub server's endpoints for the My tab, the profile (avatar, nickname,
// identity, region, school), wallet and its rules page, invited friends, balance detail, discount
// codes, buy records, withdrawal. The profile and the balance are the user's record (Account);
// friends and withdrawals sit under "mine" in data.json, keyed by the shop user_id; the discount
// cards are the checkout's ("shop_codes", whose code/get and code/exchange list and activate them);
// the buy records are the courses paid at the cashier ("course_purchases"); region names come from
// the app's own region file.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

class Mine {
    private static final int PER_PAGE = 10;
    /** The keys of a user's record that the shop's profile and confirm-order replies carry. */
    private static final String[] PROFILE = {"nickname", "avatar", "money", "grade", "grade_id", "identity", "region_id", "region", "school_id", "school"};

    private final StubServer server;
    private final JSONObject mine;
    /** Area region_id to its full name (province, city, area). */
    private final Map<String, String> regions = new HashMap<>();

    Mine(StubServer server) throws Exception {
        this.server = server;
        mine = server.data.getJSONObject("mine");
        JSONArray provinces = new JSONObject(new String(Files.readAllBytes(Paths.get("src/main/assets/region.json")), StandardCharsets.UTF_8)).getJSONArray("data");
        for (int i = 0; i < provinces.length(); i++) {
            JSONObject province = provinces.getJSONObject(i);
            JSONArray cities = province.getJSONArray("city");
            for (int j = 0; j < cities.length(); j++) {
                JSONArray areas = cities.getJSONObject(j).getJSONArray("area");
                for (int k = 0; k < areas.length(); k++) {
                    regions.put(areas.getJSONObject(k).getString("region_id"), province.getString("region_name")
                            + cities.getJSONObject(j).getString("region_name") + areas.getJSONObject(k).getString("region_name"));
                }
            }
        }
        server.routes.put("userinfo/get_userinfo", this::userInfo);
        server.routes.put("userinfo/set_avatar", p -> set(p, "avatar", p.get("avatar")));
        server.routes.put("userinfo/set_name", this::setName);
        server.routes.put("userinfo/set_identity", p -> "1".equals(p.get("identity")) || "2".equals(p.get("identity"))
                ? set(p, "identity", p.get("identity")) : StubServer.fail(422, "身份不存在"));
        server.routes.put("userinfo/set_region", p -> regions.containsKey(p.get("region_id"))
                ? set(p, "region_id", p.get("region_id")) : StubServer.fail(422, "地区不存在"));
        server.routes.put("userinfo/set_school", this::setSchool);
        server.routes.put("school/get", p -> StubServer.ok(schools(p.get("region_id"))));
        server.routes.put("userinfo/moneyinfo", this::moneyInfo);
        server.routes.put("about/activity", p -> server.data.getString("wallet_rules").getBytes(StandardCharsets.UTF_8));
        server.routes.put("userinfo/get_friends", p -> page(list("friends", p.get("user_id")), p));
        server.routes.put("userinfo/get_friends_info", p -> page(recharged(p.get("user_id")), p));
        server.routes.put("code/firstexchange", p -> exchange(p, "spjdsc"));
        server.routes.put("code/twoexchange", p -> exchange(p, "spjdxc"));
        server.routes.put("withdraw/set", this::withdraw);
        server.routes.put("withdraw/get", p -> page(newestFirst(list("withdrawals", p.get("user_id"))), p));
        server.routes.put("buy/index", this::buyIndex);
        server.routes.put("buy/course_list", this::buyCourses);
    }

    /** The user of the request's user_id, or null. */
    private JSONObject user(Map<String, String> p) {
        return Account.user(server, "user_id", p.get("user_id"));
    }

    /** The user's shop profile as get_userinfo and the confirm-order reply give it. */
    static JSONObject profile(JSONObject user) throws Exception {
        JSONObject profile = new JSONObject().put("share_id", user.optString("user_id"));
        for (String key : PROFILE) profile.put(key, user.optString(key));
        return profile;
    }

    private Object userInfo(Map<String, String> p) throws Exception {
        JSONObject user = user(p);
        return user == null ? StubServer.fail(422, "用户不存在") : StubServer.ok(profile(user));
    }

    /** The user's list under key (friends, withdrawals), made empty on first use. */
    private JSONArray list(String key, String userId) throws Exception {
        JSONObject lists = mine.getJSONObject(key);
        if (!lists.has(String.valueOf(userId))) lists.put(String.valueOf(userId), new JSONArray());
        return lists.getJSONArray(String.valueOf(userId));
    }

    private Object set(Map<String, String> p, String key, String value) throws Exception {
        JSONObject user = user(p);
        if (user == null) return StubServer.fail(422, "用户不存在");
        user.put(key, value);
        if (key.equals("region_id")) user.put("region", regions.get(value)).put("school_id", "").put("school", "");
        return StubServer.ok(new JSONObject());
    }

    private Object setName(Map<String, String> p) throws Exception {
        String name = p.get("nickname");
        if (name == null || name.trim().isEmpty() || name.length() > 6) return StubServer.fail(422, "昵称为1到6个字符");
        return set(p, "nickname", name);
    }

    private JSONArray schools(String regionId) throws Exception {
        JSONArray all = mine.getJSONArray("schools");
        JSONArray schools = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("region_id").equals(regionId)) schools.put(all.getJSONObject(i));
        }
        return schools;
    }

    private Object setSchool(Map<String, String> p) throws Exception {
        JSONObject user = user(p);
        if (user == null) return StubServer.fail(422, "用户不存在");
        JSONArray schools = schools(user.optString("region_id"));
        for (int i = 0; i < schools.length(); i++) {
            if (!schools.getJSONObject(i).getString("id").equals(p.get("school_id"))) continue;
            user.put("school", schools.getJSONObject(i).getString("name"));
            return set(p, "school_id", p.get("school_id"));
        }
        return StubServer.fail(422, "所在地区没有这所学校");
    }

    /** Friends who recharged; their state is the reward, in yuan. */
    private JSONArray recharged(String userId) throws Exception {
        JSONArray friends = list("friends", userId);
        JSONArray recharged = new JSONArray();
        for (int i = 0; i < friends.length(); i++) {
            if (!"0".equals(friends.getJSONObject(i).optString("state"))) recharged.put(friends.getJSONObject(i));
        }
        return recharged;
    }

    private Object moneyInfo(Map<String, String> p) throws Exception {
        JSONObject user = user(p);
        if (user == null) return StubServer.fail(422, "用户不存在");
        JSONArray recharged = recharged(p.get("user_id"));
        double total = 0;
        for (int i = 0; i < recharged.length(); i++) total += recharged.getJSONObject(i).getDouble("state");
        return StubServer.ok(new JSONObject().put("money", user.getString("money"))
                .put("count", String.valueOf(list("friends", p.get("user_id")).length()))
                .put("total", String.format("%.2f", total)));
    }

    /** One page of items, in the paged shape {total, per_page, current_page, data}. */
    private Object page(JSONArray items, Map<String, String> p) throws Exception {
        int page = p.get("page") == null ? 1 : Integer.parseInt(p.get("page"));
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * PER_PAGE; i < Math.min(items.length(), page * PER_PAGE); i++) data.put(items.get(i));
        return StubServer.ok(new JSONObject().put("total", items.length()).put("per_page", PER_PAGE)
                .put("current_page", page).put("data", data));
    }

    private static JSONArray newestFirst(JSONArray items) throws Exception {
        JSONArray reversed = new JSONArray();
        for (int i = items.length() - 1; i >= 0; i--) reversed.put(items.get(i));
        return reversed;
    }

    /** Gives the user the unowned discount card of the kind (its type_code) with the code. */
    private Object exchange(Map<String, String> p, String kind) throws Exception {
        if (user(p) == null) return StubServer.fail(422, "用户不存在");
        JSONArray codes = server.data.getJSONArray("shop_codes");
        for (int i = 0; i < codes.length(); i++) {
            JSONObject code = codes.getJSONObject(i);
            if (!code.getString("type_code").equals(kind) || !code.getString("code").equals(p.get("code"))) continue;
            if (!code.optString("user_id").isEmpty()) return StubServer.fail(422, "该兑换码已被使用");
            code.put("user_id", p.get("user_id")).put("status", 1);
            return StubServer.ok(new JSONObject()).put("message", "兑换成功");
        }
        return StubServer.fail(422, "兑换码不存在");
    }

    private Object withdraw(Map<String, String> p) throws Exception {
        JSONObject user = user(p);
        if (user == null) return StubServer.fail(422, "用户不存在");
        double money;
        try {
            money = Double.parseDouble(p.get("money"));
        } catch (RuntimeException e) {
            return StubServer.fail(422, "提现金额不正确");
        }
        double balance = user.getDouble("money");
        if (money <= 0) return StubServer.fail(422, "提现金额不正确");
        if (money > balance) return StubServer.fail(422, "提现金额超出余额");
        user.put("money", String.format("%.2f", balance - money));
        list("withdrawals", p.get("user_id")).put(new JSONObject().put("account", p.get("account"))
                .put("money", String.format("%.2f", money)).put("times", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
        return StubServer.ok(new JSONObject());
    }

    /** The user's paid courses, one record per stage and subject ("初中数学"), by that name. */
    private Map<String, JSONArray> buys(String userId) throws Exception {
        Map<String, JSONArray> records = new LinkedHashMap<>();
        JSONArray paid = server.data.getJSONObject("course_purchases").optJSONArray(userId);
        JSONArray courses = server.data.getJSONArray("course_catalogue");
        for (int i = 0; paid != null && i < paid.length(); i++) {
            for (int j = 0; j < courses.length(); j++) {
                JSONObject course = courses.getJSONObject(j);
                if (course.getInt("id") != paid.getJSONObject(i).getInt("course")) continue;
                String times = paid.getJSONObject(i).getString("times");
                records.computeIfAbsent(course.getString("class_val") + course.getString("course"), k -> new JSONArray())
                        .put(new JSONObject().put("grade", course.getString("grade")).put("level", course.getString("class_val"))
                                .put("subject", course.getString("course")).put("volume", course.getString("volume"))
                                .put("posttime", times.substring(0, 4) + "-" + times.substring(4, 6) + "-" + times.substring(6, 8)));
            }
        }
        return records;
    }

    private Object buyIndex(Map<String, String> p) throws Exception {
        JSONArray data = new JSONArray();
        for (Map.Entry<String, JSONArray> record : buys(p.get("user_id")).entrySet()) {
            data.put(new JSONObject().put("id", record.getKey()).put("name", record.getKey())
                    .put("number", String.valueOf(record.getValue().length())).put("posttime", record.getValue().getJSONObject(0).getString("posttime")));
        }
        return StubServer.ok(data);
    }

    private Object buyCourses(Map<String, String> p) throws Exception {
        JSONArray courses = buys(p.get("user_id")).get(p.get("course_id"));
        if (courses == null) return StubServer.fail(422, "没有该购买记录");
        JSONArray rows = new JSONArray();
        for (int i = 0; i < courses.length(); i++) rows.put(new JSONObject().put("content", courses.get(i)));
        return page(rows, p);
    }
}
