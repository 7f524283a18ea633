/*
 * Posts an avatar change to "userinfo/set_avatar" and turns the JSON reply into a result string
 * for the callback. The parser returns "ok" on code 200; on code 422 it stores the server message
 * in TOAST and returns null.
 */
package com.lc.tgxm.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

//修改头像
@HttpInlet("userinfo/set_avatar")
public class SetAvtarAsyPost extends BaseAsyPost<String> {

    public SetAvtarAsyPost(AsyCallBack<String> back) {
        super(back);
    }

    public SetAvtarAsyPost(String user_id, String avatar, AsyCallBack<String> back) {
        super(back);
        this.user_id = user_id;
        this.avatar = avatar;
    }
    public String user_id;
    public String avatar;


    @Override
    protected String parser(JSONObject jsonObject) {
        // optInt gives 0 when "code" is missing, and 0 falls to the default branch, so the result
        // is null.
        int code = jsonObject.optInt("code");
        String stu = null;
        switch (code) {
            case 200:
                stu = "ok";
                break;
            case 422:
                TOAST = jsonObject.optString("message");
                break;
            default:
                break;
        }
        return stu;
    }
}
