// The stub server's endpoints for the jobs of issue 6: log in (shop and O2O), user sig, user info.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

class Account {
    private final StubServer server;

    Account(StubServer server) {
        this.server = server;
        server.routes.put("users/login", this::login);
        server.routes.put("users/loginorreg", this::loginOrReg);
        server.routes.put("users/getusersig", this::userSig);
        server.routes.put("users/getuserinfo", this::o2oUserInfo);
    }

    /** The user with the given value under key, or null. */
    JSONObject user(String key, String value) {
        JSONArray users = server.data.optJSONArray("users");
        for (int i = 0; value != null && i < users.length(); i++) {
            JSONObject user = users.optJSONObject(i);
            if (value.equals(user.optString(key))) return user;
        }
        return null;
    }

    private Object login(Map<String, String> p) throws Exception {
        JSONObject user = user("phone", p.get("phone"));
        if (user == null) return StubServer.fail(422, "该手机号未注册");
        if (!user.optString("user_pass").equals(p.get("user_pass"))) return StubServer.fail(422, "密码错误");
        return StubServer.ok(new JSONObject().put("user_id", user.getInt("user_id")));
    }

    /** The O2O account of a shop user, made on its first login. */
    private Object loginOrReg(Map<String, String> p) throws Exception {
        JSONObject user = user("phone", p.get("phone"));
        if (user == null) return StubServer.fail(422, "用户不存在");
        return StubServer.ok(new JSONObject().put("user_id", user.getInt("o2o_id")));
    }

    private Object userSig(Map<String, String> p) throws Exception {
        JSONObject user = user("phone", p.get("phone"));
        if (user == null) return StubServer.fail(422, "用户不存在");
        return StubServer.ok(new JSONObject().put("usersig", "sig-" + user.getInt("o2o_id")));
    }

    private Object o2oUserInfo(Map<String, String> p) throws Exception {
        JSONObject user = user("o2o_id", p.get("user_id"));
        if (user == null) return StubServer.fail(422, "用户不存在");
        JSONObject info = new JSONObject();
        for (String key : new String[]{"nickname", "avatar", "user_money", "collect_teacherids", "agent_id"}) {
            info.put(key, user.optString(key));
        }
        return StubServer.ok(info);
    }
}
