/*
 * Removes the listed items from the user's cart, with the items passed in the json string. Code
 * 200 returns an empty string and sets a success TOAST. Any other code returns null and leaves
 * TOAST unchanged.
 */
package com.lc.tgxm.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 删除全部购物车索有商品
 */

@HttpInlet("cart/allremove")
public class PostDeleteCarAll extends BaseAsyPost<Object>{
    public String user_id;
    public String json;
    public PostDeleteCarAll(String user_id,String json, AsyCallBack<Object> listener) {
        super(listener);
        this.user_id = user_id;
        this.json = json;
    }

    @Override
    protected Object parser(JSONObject obj) throws Exception {
        Object result;
        if(obj.optInt("code") == 200){
            result = "";
            TOAST = "删除成功";
        }else{
            result = null;
        }
        return result;
    }
}
