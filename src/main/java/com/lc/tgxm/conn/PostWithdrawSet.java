/*
 * Submits a withdrawal request with the user id, account and amount. Code 200, compared as text,
 * returns "1" and sets a TOAST saying the request will be handled within five working days. Other
 * codes return null and put the server's message in TOAST.
 */
package com.lc.tgxm.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 提现申请
 */

@HttpInlet("withdraw/set")
public class PostWithdrawSet extends BaseAsyPost {
    public String user_id;
    public String account;
    public String money;
    public PostWithdrawSet(String user_id, String account, String money, AsyCallBack listener) {
        super(listener);
        this.user_id = user_id;
        this.account = account;
        this.money = money;
    }
    @Override
    protected Object parser(JSONObject obj) {
        Object result;
        if(obj.optString("code").equals("200")){
            result = "1";
            TOAST = "您的提现申请已提交，5个工作日内处理完成";
        }else{
            result = null;
            TOAST = obj.optString("message");
        }
        return result;
    }
}
