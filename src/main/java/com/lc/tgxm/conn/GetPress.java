/*
 * Parses press/get into a list of PressData, taking id, name and aliss from each element of the
 * data array. A "200" code always yields an Info, with an empty list if data is missing; other
 * codes yield null.
 */
package com.lc.tgxm.conn;

import com.lc.tgxm.bean.PressData;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 出版社获取接口
 */
@HttpInlet("press/get")
public class GetPress extends BaseAsyGet<GetPress.Info> {

    public GetPress(AsyCallBack<GetPress.Info> back) {
        super(back);

    }

    @Override
    protected Info parser(JSONObject t) throws Exception {
        Info info = null;
        // The code is compared as text, so both a numeric and a string 200 pass.
        if ("200".equals(t.optString("code"))) {
            info = new Info();
            JSONArray jsonArray = t.optJSONArray("data");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each element must be a JSON object; missing keys become empty strings.
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    PressData listData = new PressData();
                    listData.setId(jsonObject.optString("id"));
                    listData.setName(jsonObject.optString("name"));
                    listData.setAliss(jsonObject.optString("aliss"));
                    info.dataList.add(listData);
                }
            }
        }
        return info;
    }

    /**
     * The list is created up front, so it is never null on a returned Info.
     */
    public static class Info {
        public List<PressData> dataList = new ArrayList<>();
    }
}
