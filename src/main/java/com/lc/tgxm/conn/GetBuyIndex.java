/*
 * Fetches the user's purchase list from buy/index and converts each element of the top-level data
 * array into a BuyInfo. When the code is "200", a non-null Info is returned even if data is
 * absent, and its list is then empty. Any other code gives null.
 */
package com.lc.tgxm.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("buy/index")
public class GetBuyIndex extends BaseAsyGet<GetBuyIndex.Info> {
    public String user_id;

    public GetBuyIndex(String user_id, AsyCallBack<Info> back) {
        super(back);
        this.user_id = user_id;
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

                    BuyInfo info = new BuyInfo();
                    // All four fields are read as strings, whatever their JSON type.
                    info.id = jsonObject.optString("id");
                    info.name = jsonObject.optString("name");
                    info.number = jsonObject.optString("number");
                    info.posttime = jsonObject.optString("posttime");

                    // Entries keep the order of the reply array.
                    userInfo.buyInfoList.add(info);
                }
            }
        }
        return userInfo;
    }

    public static class Info {
        public List<BuyInfo> buyInfoList = new ArrayList<>();
    }

    public class BuyInfo {
        public String id;
        public String name;
        public String number;
        public String posttime;
    }
}
