/*
 * Fetches course categories and maps each element of data into a CurseData, with id, name, status
 * and taxis as strings. A "200" code gives an Info whose list is empty when data is missing; any
 * other code gives null. The request takes no parameters besides the callback.
 */
package com.lc.tgxm.conn;

import com.lc.tgxm.bean.CurseData;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 注释：获取课程分类
 */
@HttpInlet("course/get")
public class GetCurse extends BaseAsyGet<GetCurse.Info> {
    public GetCurse(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {
        Info userInfo = null;
        if ("200".equals(t.optString("code"))) {
            userInfo = new Info();
            JSONArray dataArr = t.optJSONArray("data");
            if (dataArr != null) {
                for (int i = 0; i < dataArr.length(); i++) {
                    JSONObject jsonObject = dataArr.optJSONObject(i);
                    CurseData curse = new CurseData();
                    curse.setId(jsonObject.optString("id"));
                    curse.setName(jsonObject.optString("name"));
                    curse.setStatus(jsonObject.optString("status"));
                    // taxis stays a string and parser does not sort by it, so the list order
                    // follows the reply.
                    curse.setTaxis(jsonObject.optString("taxis"));

                    userInfo.dataList.add(curse);
                }
            }
        }
        return userInfo;
    }

    public static class Info {
        public List<CurseData> dataList = new ArrayList<>();
    }
}
