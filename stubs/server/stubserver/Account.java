// The stub server's endpoints for log in (shop, test accounts and O2O), user
// sig, SMS codes, register, reset and change the password, single sign-on, about; and the users'
// avatars on the storage host. Each user is one record of "users" in data.json: the login, the
// shop profile and balance ("money"), the O2O account ("o2o_id", its balance "user_money", its
// followed teachers) and the tutoring profile (o2o_nickname, sex, stage_id, grade_id); every group
// reads and writes that record.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class Account {
    /** The SMS code last sent, by type and phone ("reg/138..."). */
    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    private final StubServer server;
    /** Avatars uploaded to the storage host, by object key. */
    private final Map<String, byte[]> avatars = new ConcurrentHashMap<>();

    Account(StubServer server) throws Exception {
        this.server = server;
        server.routes.put("users/login", this::login);
        server.routes.put("freeuser/login", this::freeLogin);
        server.routes.put("users/get_code", this::getCode);
        server.routes.put("users/code_check", this::codeCheck);
        server.routes.put("users/reg", this::register);
        server.routes.put("users/forget_pass", this::forgetPass);
        server.routes.put("users/mod_pass", this::modPass);
        server.routes.put("users/ssologin", this::ssoLogin);
        server.routes.put("about/get", p -> StubServer.ok(server.data.getJSONObject("about")));
        server.routes.put("users/loginorreg", this::loginOrReg);
        server.routes.put("users/getusersig", this::userSig);
        JSONArray users = server.data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) serveAvatar(users.getJSONObject(i).getInt("user_id"));
    }

    /** The user with the given value under key, or null. */
    static JSONObject user(StubServer server, String key, String value) {
        JSONArray users = server.data.optJSONArray("users");
        for (int i = 0; value != null && i < users.length(); i++) {
            JSONObject user = users.optJSONObject(i);
            if (value.equals(user.optString(key))) return user;
        }
        return null;
    }

    private Object login(Map<String, String> p) throws Exception {
        JSONObject user = user(server, "phone", p.get("phone"));
        if (user == null) return StubServer.fail(422, "该手机号未注册");
        if (!user.optString("user_pass").equals(p.get("user_pass"))) return StubServer.fail(422, "密码错误");
        user.put("sso_id", p.get("phone_imei"));
        return StubServer.ok(new JSONObject().put("user_id", user.getInt("user_id")));
    }

    /** A test account: 8 and ten digits, valid until its "valide_time". */
    private Object freeLogin(Map<String, String> p) throws Exception {
        String phone = p.get("phone");
        JSONObject user = phone != null && phone.matches("8[0-9]{10}") ? user(server, "phone", phone) : null;
        if (user == null || !user.optString("user_pass").equals(p.get("user_pass"))) return StubServer.fail(400, "测试账号或密码错误");
        String until = user.getString("valide_time");
        if (until.compareTo(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())) < 0) return StubServer.fail(400, "测试账号已过期");
        return StubServer.ok(new JSONObject().put("user_id", user.getInt("user_id"))
                .put("valide_time", until).put("nickname", user.optString("nickname")));
    }

    /** The code just sent to the phone for the type ("reg", "find" or "withdraw"), or null. */
    public static String sentCode(String phone, String type) {
        return codes.get(type + "/" + phone);
    }

    private Object getCode(Map<String, String> p) throws Exception {
        String phone = p.get("phone");
        if (phone == null || !phone.matches("1[0-9]{10}")) return StubServer.fail(422, "手机号格式错误");
        boolean known = user(server, "phone", phone) != null;
        if ("reg".equals(p.get("type")) && known) return StubServer.fail(422, "该手机号已注册");
        if (!"reg".equals(p.get("type")) && !known) return StubServer.fail(422, "该手机号未注册"); // find, withdraw
        String code = String.valueOf(100000 + new Random().nextInt(900000));
        codes.put(p.get("type") + "/" + phone, code);
        return StubServer.ok(new JSONObject().put("phone", phone).put("code", code));
    }

    private boolean codeMatches(Map<String, String> p, String type) {
        String sent = sentCode(p.get("phone"), type);
        return sent != null && sent.equals(p.get("code"));
    }

    private Object codeCheck(Map<String, String> p) throws Exception {
        if (!codeMatches(p, p.get("type"))) return StubServer.fail(422, "验证码错误");
        return StubServer.ok(new JSONObject());
    }

    private Object register(Map<String, String> p) throws Exception {
        if (!codeMatches(p, "reg")) return StubServer.fail(422, "验证码错误");
        if (user(server, "phone", p.get("phone")) != null) return StubServer.fail(422, "该手机号已注册");
        JSONArray users = server.data.getJSONArray("users");
        int userId = 1001, o2oId = 2001;
        for (int i = 0; i < users.length(); i++) {
            userId = Math.max(userId, users.getJSONObject(i).getInt("user_id") + 1);
            o2oId = Math.max(o2oId, users.getJSONObject(i).getInt("o2o_id") + 1);
        }
        users.put(new JSONObject("{nickname:'',avatar:'',money:'0.00',identity:'',region_id:'',region:'',school_id:'',school:'',grade:'',"
                + "grade_id:'',o2o_nickname:'',sex:'',stage_id:'',user_money:'0.00',collect_teacherids:'',agent_id:'0'}")
                .put("user_id", userId).put("phone", p.get("phone")).put("user_pass", p.get("user_pass")).put("o2o_id", o2oId));
        serveAvatar(userId);
        codes.remove("reg/" + p.get("phone"));
        return StubServer.ok(new JSONObject().put("user_id", userId));
    }

    private Object forgetPass(Map<String, String> p) throws Exception {
        JSONObject user = user(server, "phone", p.get("phone"));
        if (user == null || !codeMatches(p, "find")) return StubServer.fail(422, "验证码错误");
        user.put("user_pass", p.get("user_pass"));
        codes.remove("find/" + p.get("phone"));
        return StubServer.ok(new JSONObject().put("user_id", user.getInt("user_id")));
    }

    private Object modPass(Map<String, String> p) throws Exception {
        JSONObject user = user(server, "user_id", p.get("user_id"));
        if (user == null) return StubServer.fail(422, "用户不存在");
        if (!user.optString("user_pass").equals(p.get("user_pass_old"))) return StubServer.fail(422, "原密码错误");
        user.put("user_pass", p.get("user_pass_new"));
        return StubServer.ok(new JSONObject());
    }

    /** The sso id (the phone_imei) of the user's latest login. */
    private Object ssoLogin(Map<String, String> p) throws Exception {
        JSONObject user = user(server, "user_id", p.get("user_id"));
        if (user == null) return StubServer.fail(422, "用户不存在");
        return StubServer.ok(new JSONObject().put("sso_id", user.optString("sso_id")));
    }

    /** The O2O account of a shop user, made on its first login. */
    private Object loginOrReg(Map<String, String> p) throws Exception {
        JSONObject user = user(server, "phone", p.get("phone"));
        if (user == null) return StubServer.fail(422, "用户不存在");
        return StubServer.ok(new JSONObject().put("user_id", user.getInt("o2o_id")));
    }

    private Object userSig(Map<String, String> p) throws Exception {
        JSONObject user = user(server, "phone", p.get("phone"));
        if (user == null) return StubServer.fail(422, "用户不存在");
        return StubServer.ok(new JSONObject().put("usersig", "sig-" + user.getInt("o2o_id")));
    }

    /** The user's avatar on the storage host: a PUT keeps the file, a GET gives it back. */
    private void serveAvatar(int userId) {
        String key = "avatar/avatar" + userId + ".jpg";
        server.routes.put(key, p -> {
            if (!"PUT".equals(p.get("_method"))) return avatars.get(key);
            avatars.put(key, StubServer.body.get());
            return new byte[0];
        });
    }
}
