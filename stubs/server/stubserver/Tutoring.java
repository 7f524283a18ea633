// The stub server's endpoints for the tutoring my tab and its entries,
// followed teachers, teaching notices, profile, digital pen, remote login. The O2O profile is the
// user's record (Account, by its o2o_id), what the tutoring screens and the shop's syncs write; its
// nickname is the O2O copy ("o2o_nickname"), the shop's profile keeps its own.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

class Tutoring {
    /** The O2O profile's keys that users/getuserinfo gives besides the nickname. */
    private static final String[] PROFILE = {"avatar", "sex", "stage_id", "grade_id", "user_money", "collect_teacherids", "agent_id"};
    private final StubServer server;

    Tutoring(StubServer server) {
        this.server = server;
        server.routes.put("users/getuserinfo", this::userInfo);
        server.routes.put("users/synchavatar", this::syncProfile);
        server.routes.put("users/updateuserinfo", this::syncProfile);
        server.routes.put("scanlogin/updateuseridbyuuid", this::scanLogin);
        server.routes.put("users/userattchteacher", this::followedTeachers);
        server.routes.put("users/getmessagelist", this::messages);
        server.routes.put("anoto/valideanoto", this::validPen);
    }

    private Object userInfo(Map<String, String> p) throws Exception {
        JSONObject user = Account.user(server, "o2o_id", p.get("user_id"));
        if (user == null) return StubServer.fail(422, "用户不存在");
        JSONObject info = new JSONObject().put("nickname", user.optString("o2o_nickname"));
        for (String key : PROFILE) {
            String value = user.optString(key);
            // a stage or grade that the user has not picked is left out, as the profile screen reads it
            if (!value.isEmpty() || !key.equals("stage_id") && !key.equals("grade_id")) info.put(key, value);
        }
        return StubServer.ok(info);
    }

    /** Keeps what the screens send of the O2O profile: nickname, avatar (avatar_url), sex, stage and grade. */
    private Object syncProfile(Map<String, String> p) throws Exception {
        JSONObject user = Account.user(server, "o2o_id", p.get("user_id"));
        if (user == null) return StubServer.fail(422, "用户不存在");
        if (p.get("nickname") != null) user.put("o2o_nickname", p.get("nickname"));
        if (p.get("avatar_url") != null) user.put("avatar", p.get("avatar_url"));
        for (String key : new String[]{"sex", "stage_id", "grade_id"}) {
            if (p.get(key) != null) user.put(key, p.get(key));
        }
        return StubServer.ok(new JSONObject());
    }

    /** Confirms the login of the web page that showed the QR code "uuid". */
    private Object scanLogin(Map<String, String> p) throws Exception {
        String uuid = p.get("uuid");
        if (uuid == null || !uuid.startsWith("ot")) return StubServer.fail(422, "二维码已失效");
        if (Account.user(server, "o2o_id", p.get("user_id")) == null) return StubServer.fail(422, "用户不存在");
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
