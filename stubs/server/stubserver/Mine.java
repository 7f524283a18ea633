// The stub server's endpoints for the jobs of issue 9: the My tab, the profile (avatar upload to
// the OSS storage host, nickname, identity, region, school), wallet, invited friends, balance
// detail, discount codes, buy records, withdrawal. Per-user state sits under "mine" in data.json,
// keyed by the shop user_id; the discount cards are the checkout's ("shop_codes", whose code/get and
// code/exchange list and activate them); region names come from the app's own region file.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

class Mine {
    private static final int PER_PAGE = 10;

    private final StubServer server;
    private final JSONObject mine;
    /** Area region_id to its full name (province, city, area). */
    private final Map<String, String> regions = new HashMap<>();
    /** Files uploaded to the storage host, by object key. */
    private final Map<String, byte[]> files = new HashMap<>();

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
        server.routes.put("userinfo/get_friends", p -> page(list("friends", p.get("user_id")), p));
        server.routes.put("userinfo/get_friends_info", p -> page(recharged(p.get("user_id")), p));
        server.routes.put("code/firstexchange", p -> exchange(p, "spjdsc"));
        server.routes.put("code/twoexchange", p -> exchange(p, "spjdxc"));
        StubServer.Endpoint getCode = server.routes.get("users/get_code");
        server.routes.put("users/get_code", p -> "withdraw".equals(p.get("type")) ? withdrawCode(p)
                : getCode == null ? null : getCode.handle(p));
        server.routes.put("withdraw/set", this::withdraw);
        server.routes.put("withdraw/get", p -> page(newestFirst(list("withdrawals", p.get("user_id"))), p));
        server.routes.put("buy/index", this::buyIndex);
        server.routes.put("buy/course_list", this::buyCourses);
        server.routes.put("users/updateuserinfo", p -> sync(p, "nickname", p.get("nickname")));
        server.routes.put("users/synchavatar", p -> sync(p, "avatar", p.get("avatar_url")));
        JSONArray users = server.data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            String key = "avatar/avatar" + users.getJSONObject(i).getInt("user_id") + ".jpg";
            server.routes.put(key, p -> file(key, p));
        }
    }

    /** The shop profile of the user, made empty on first use for a user the account group made. */
    private JSONObject profile(String userId) throws Exception {
        JSONObject profiles = mine.getJSONObject("profiles");
        JSONArray users = server.data.getJSONArray("users");
        for (int i = 0; !profiles.has(String.valueOf(userId)) && i < users.length(); i++) {
            if (String.valueOf(users.getJSONObject(i).getInt("user_id")).equals(userId)) {
                profiles.put(userId, new JSONObject("{nickname:'',avatar:'',money:'0.00',grade:'',grade_id:'',identity:'',region_id:'',school_id:''}"));
            }
        }
        return profiles.optJSONObject(String.valueOf(userId));
    }

    /** The user's list under key (friends, withdrawals, buys), made empty on first use. */
    private JSONArray list(String key, String userId) throws Exception {
        JSONObject lists = mine.getJSONObject(key);
        if (!lists.has(String.valueOf(userId))) lists.put(String.valueOf(userId), new JSONArray());
        return lists.getJSONArray(String.valueOf(userId));
    }

    private Object userInfo(Map<String, String> p) throws Exception {
        JSONObject profile = profile(p.get("user_id"));
        if (profile == null) return StubServer.fail(422, "用户不存在");
        String regionId = profile.optString("region_id");
        JSONObject info = new JSONObject(profile.toString())
                .put("region", regions.containsKey(regionId) ? regions.get(regionId) : "")
                .put("school", "")
                .put("share_id", p.get("user_id"));
        JSONArray schools = schools(regionId);
        for (int i = 0; i < schools.length(); i++) {
            if (schools.getJSONObject(i).getString("id").equals(profile.optString("school_id"))) {
                info.put("school", schools.getJSONObject(i).getString("name"));
            }
        }
        return StubServer.ok(info);
    }

    private Object set(Map<String, String> p, String key, String value) throws Exception {
        JSONObject profile = profile(p.get("user_id"));
        if (profile == null) return StubServer.fail(422, "用户不存在");
        profile.put(key, value);
        if (key.equals("region_id")) profile.put("school_id", "");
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
        JSONObject profile = profile(p.get("user_id"));
        if (profile == null) return StubServer.fail(422, "用户不存在");
        JSONArray schools = schools(profile.optString("region_id"));
        for (int i = 0; i < schools.length(); i++) {
            if (schools.getJSONObject(i).getString("id").equals(p.get("school_id"))) return set(p, "school_id", p.get("school_id"));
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
        JSONObject profile = profile(p.get("user_id"));
        if (profile == null) return StubServer.fail(422, "用户不存在");
        JSONArray recharged = recharged(p.get("user_id"));
        double total = 0;
        for (int i = 0; i < recharged.length(); i++) total += recharged.getJSONObject(i).getDouble("state");
        return StubServer.ok(new JSONObject().put("money", profile.getString("money"))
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
        if (profile(p.get("user_id")) == null) return StubServer.fail(422, "用户不存在");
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

    private Object withdrawCode(Map<String, String> p) throws Exception {
        JSONArray users = server.data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getString("phone").equals(p.get("phone"))) {
                return StubServer.ok(new JSONObject().put("code", mine.getString("sms_code")));
            }
        }
        return StubServer.fail(422, "该手机号未注册");
    }

    private Object withdraw(Map<String, String> p) throws Exception {
        JSONObject profile = profile(p.get("user_id"));
        if (profile == null) return StubServer.fail(422, "用户不存在");
        double money;
        try {
            money = Double.parseDouble(p.get("money"));
        } catch (RuntimeException e) {
            return StubServer.fail(422, "提现金额不正确");
        }
        double balance = profile.getDouble("money");
        if (money <= 0) return StubServer.fail(422, "提现金额不正确");
        if (money > balance) return StubServer.fail(422, "提现金额超出余额");
        profile.put("money", String.format("%.2f", balance - money));
        list("withdrawals", p.get("user_id")).put(new JSONObject().put("account", p.get("account"))
                .put("money", String.format("%.2f", money)).put("times", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
        return StubServer.ok(new JSONObject());
    }

    private Object buyIndex(Map<String, String> p) throws Exception {
        JSONArray records = list("buys", p.get("user_id"));
        JSONArray data = new JSONArray();
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = records.getJSONObject(i);
            data.put(new JSONObject().put("id", record.getString("id")).put("name", record.getString("name"))
                    .put("number", String.valueOf(record.getJSONArray("courses").length())).put("posttime", record.getString("posttime")));
        }
        return StubServer.ok(data);
    }

    private Object buyCourses(Map<String, String> p) throws Exception {
        JSONArray records = list("buys", p.get("user_id"));
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = records.getJSONObject(i);
            if (!record.getString("id").equals(p.get("course_id"))) continue;
            JSONArray courses = new JSONArray();
            for (int j = 0; j < record.getJSONArray("courses").length(); j++) {
                courses.put(new JSONObject().put("content", record.getJSONArray("courses").get(j)));
            }
            return page(courses, p);
        }
        return StubServer.fail(422, "没有该购买记录");
    }

    /** The O2O account takes the shop's nickname or avatar. */
    private Object sync(Map<String, String> p, String key, String value) throws Exception {
        JSONArray users = server.data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (String.valueOf(user.getInt("o2o_id")).equals(p.get("user_id"))) {
                if (value != null) user.put(key, value);
                return StubServer.ok(new JSONObject());
            }
        }
        return StubServer.fail(422, "用户不存在");
    }

    /** The storage host: a PUT keeps the file, a GET gives it back. */
    private Object file(String key, Map<String, String> p) {
        if ("PUT".equals(p.get("_method"))) {
            files.put(key, StubServer.body.get());
            return new byte[0];
        }
        return files.get(key);
    }
}
