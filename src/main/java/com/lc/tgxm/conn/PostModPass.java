/*
 * Changes a user's password by posting the user id with the new and old passwords. parser compares
 * code as text, so 200 matches as either a number or a string. Success returns "1" with a success
 * TOAST. Every other code returns null with a fixed failure TOAST and ignores the server message.
 */
package com.lc.tgxm.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 修改密码
 */

@HttpInlet("users/mod_pass")
public class PostModPass extends BaseAsyPost {
    public String user_id;
    public String user_pass_new;
    public String user_pass_old;
    public PostModPass(String user_id, String user_pass_new, String user_pass_old, AsyCallBack listener) {
        super(listener);
        this.user_id = user_id;
        this.user_pass_new = user_pass_new;
        this.user_pass_old = user_pass_old;
    }

    @Override
    protected Object parser(JSONObject obj) {
        Object result;
        if(obj.optString("code").equals("200")){
            result = "1";
            TOAST = "修改成功";
        }else{
            result = null;
            TOAST = "修改失败";
        }
        return result;
    }
}
