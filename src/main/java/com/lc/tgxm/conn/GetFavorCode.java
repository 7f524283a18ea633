/*
 * Fetches a user's coupons and maps each element of data into a MyYouHui. On a "200" code the list
 * is returned; otherwise the server message goes into TOAST and the result is null.
 */
package com.lc.tgxm.conn;

import com.lc.tgxm.model.MyYouHui;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户优惠券信息
 */
@HttpInlet("code/get")
public class GetFavorCode extends BaseAsyGet<List<MyYouHui>> {
    public String user_id;

    public GetFavorCode(String user_id, AsyCallBack<List<MyYouHui>> back) {
        super(back);
        this.user_id = user_id;
    }

    @Override
    protected List<MyYouHui> parser(JSONObject t) throws Exception {
        List<MyYouHui> data = null;
        if (t.optString("code").equals("200")) {
            data = new ArrayList<MyYouHui>();
            // getJSONArray throws JSONException when data is missing or is not an array, unlike
            // optJSONArray in the sibling parsers. parser declares throws Exception, so that
            // exception propagates out of parser.
            JSONArray ary = t.getJSONArray("data");
            if (ary != null) {
                for (int i = 0; i < ary.length(); i++) {
                    JSONObject obj = ary.optJSONObject(i);
                    MyYouHui model = new MyYouHui();
                    // id, status and color are read as ints, which become 0 when missing or not
                    // numeric; the other fields are strings.
                    model.setId(obj.optInt("id"));
                    model.setCode(obj.optString("code"));
                    model.setType_code(obj.optString("type_code"));
                    model.setValue(obj.optString("value"));
                    model.setUser_id(obj.optString("user_id"));
                    model.setStatus(obj.optInt("status"));
                    model.setCreate_time(obj.optString("create_time"));
                    model.setValide_time(obj.optString("valide_time"));
                    model.setColor(obj.optInt("color"));
                    data.add(model);
                }
            }
        } else {
            // Every non-200 code sets TOAST, not only one specific code.
            TOAST = t.optString("message");
        }
        return data;
    }

}
