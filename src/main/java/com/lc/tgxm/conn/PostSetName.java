/*
 * Sets the user's nickname. Code 200, compared as text, returns "1" with a success TOAST. Any
 * other code returns null with a fixed failure TOAST, so the server's own message is not shown.
 */
package com.lc.tgxm.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 设置昵称
 */

@HttpInlet("userinfo/set_name")
public class PostSetName extends BaseAsyPost {
    public String user_id;
    public String nickname;
    public PostSetName(String user_id, String nickname, AsyCallBack listener) {
        super(listener);
        this.user_id = user_id;
        this.nickname = nickname;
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
