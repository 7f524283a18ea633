// The stub server's endpoints for the jobs of issue 12: the tutoring my tab and its entries,
// followed teachers, teaching notices, profile, digital pen, remote login, the sign-in check.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

class Tutoring {
    private final StubServer server;
    /** The device (phone_imei) each shop user last logged in from, by user_id. */
    private final Map<String, String> devices = new HashMap<>();

    Tutoring(StubServer server) {
        this.server = server;
        StubServer.Endpoint login = server.routes.get("users/login");
        server.routes.put("users/login", p -> {
            Object reply = login.handle(p);
            JSONObject data = ((JSONObject) reply).optJSONObject("data");
            if (data != null) devices.put(data.getString("user_id"), String.valueOf(p.get("phone_imei")));
            return reply;
        });
        server.routes.put("api.service.example/users/ssologin", this::ssoLogin);
        server.routes.put("api.edu-live.example/userinfo/get_userinfo", this::userInfo);
        server.routes.put("api.userinfo.example/userinfo/set_name", this::setName);
        server.routes.put("users/synchavatar", this::syncProfile);
        server.routes.put("users/updateuserinfo", this::syncProfile);
        server.routes.put("scanlogin/updateuseridbyuuid", this::scanLogin);
        server.routes.put("users/userattchteacher", this::followedTeachers);
        server.routes.put("users/getmessagelist", this::messages);
        server.routes.put("anoto/valideanoto", this::validPen);
    }

    private JSONObject user(String key, String value) {
        JSONArray users = server.data.optJSONArray("users");
        for (int i = 0; value != null && i < users.length(); i++) {
            if (value.equals(users.optJSONObject(i).optString(key))) return users.optJSONObject(i);
        }
        return null;
    }

    private Object ssoLogin(Map<String, String> p) throws Exception {
        return StubServer.ok(new JSONObject().put("sso_id", devices.getOrDefault(p.get("user_id"), "")));
    }

    private Object userInfo(Map<String, String> p) throws Exception {
        JSONObject user = user("user_id", p.get("user_id"));
        if (user == null) return StubServer.fail(422, "用户不存在");
        return StubServer.ok(new JSONObject().put("nickname", user.optString("nickname")).put("avatar", user.optString("avatar")));
    }

    private Object setName(Map<String, String> p) throws Exception {
        JSONObject user = user("user_id", p.get("user_id"));
        if (user == null) return StubServer.fail(422, "用户不存在");
        String name = p.get("nickname");
        if (name == null || name.isEmpty()) return StubServer.fail(422, "昵称不能为空");
        user.put("nickname", name);
        return StubServer.ok(new JSONObject());
    }

    /** The O2O copy of the profile: nickname, avatar, grade, sex. */
    private Object syncProfile(Map<String, String> p) throws Exception {
        JSONObject user = user("o2o_id", p.get("user_id"));
        if (user == null) return StubServer.fail(422, "用户不存在");
        for (String key : new String[]{"nickname", "avatar", "grade_id", "sex"}) {
            if (p.get(key) != null) user.put(key, p.get(key));
        }
        return StubServer.ok(new JSONObject());
    }

    /** Confirms the login of the web page that showed the QR code "uuid". */
    private Object scanLogin(Map<String, String> p) throws Exception {
        String uuid = p.get("uuid");
        if (uuid == null || !uuid.startsWith("ot")) return StubServer.fail(422, "二维码已失效");
        if (user("o2o_id", p.get("user_id")) == null) return StubServer.fail(422, "用户不存在");
        server.data.optJSONObject("tutoring").getJSONObject("scan_logins").put(uuid, p.get("user_id"));
        return StubServer.ok(new JSONObject()).put("message", "登录成功");
    }

    private Object followedTeachers(Map<String, String> p) throws Exception {
        JSONArray list = new JSONArray();
        JSONArray teachers = server.data.getJSONObject("onetoone").getJSONArray("teachers");
        for (String id : String.valueOf(p.get("teacher_ids")).split(",\\s*")) {
            for (int i = 0; i < teachers.length(); i++) {
                if (teachers.getJSONObject(i).optString("id").equals(id)) list.put(teachers.getJSONObject(i));
            }
        }
        return StubServer.ok(list);
    }

    private Object messages(Map<String, String> p) throws Exception {
        JSONArray list = new JSONArray();
        JSONArray all = server.data.getJSONObject("tutoring").getJSONArray("messages");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).optString("user_id").equals(p.get("user_id"))) list.put(all.getJSONObject(i));
        }
        return StubServer.ok(list);
    }

    private Object validPen(Map<String, String> p) throws Exception {
        return StubServer.ok(new JSONObject());
    }
}
