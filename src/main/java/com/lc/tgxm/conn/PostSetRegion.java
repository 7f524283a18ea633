/*
 * Sets the user's region id. Code 200, compared as text, returns "1" with a success TOAST. Any
 * other code returns null with a fixed failure TOAST and discards the server message.
 */
package com.lc.tgxm.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 设置地区
 */

@HttpInlet("userinfo/set_region")
public class PostSetRegion extends BaseAsyPost {
    public String user_id;
    public String region_id;
    public PostSetRegion(String user_id, String region_id, AsyCallBack listener) {
        super(listener);
        this.user_id = user_id;
        this.region_id = region_id;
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
