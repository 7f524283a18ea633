/*
 * Sets the user's identity value. A code of 200, read as text so either a number or a string
 * matches, returns "1" and a success TOAST. Every other code returns null with a fixed failure
 * TOAST.
 */
package com.lc.tgxm.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 设置身份
 */

@HttpInlet("userinfo/set_identity")
public class PostSetIdentity extends BaseAsyPost {
    public String user_id;
    public String identity;
    public PostSetIdentity(String user_id, String identity, AsyCallBack listener) {
        super(listener);
        this.user_id = user_id;
        this.identity = identity;
    }
    @Override
    protected Object parser(JSONObject obj) {
        Object result;
        if(obj.optString("code").equals("200")){
            result = "1";
            TOAST = "修改身份成功";
        }else{
            result = null;
            TOAST = "修改身份失败";
        }
        return result;
    }
}
