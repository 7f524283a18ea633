/*
 * Parses one page of withdrawal records from withdraw/get for the user id and page number held in
 * public fields. The data object supplies total, per_page and current_page, and its inner data
 * array becomes WithdrawInfo entries. A reply whose code is not "200", or that has no data object,
 * yields null; a missing inner array yields an Info with an empty list.
 */
package com.lc.tgxm.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 提现列表获取界面
 */
@HttpInlet("withdraw/get")
public class GetWithDrawGet extends BaseAsyGet<GetWithDrawGet.Info> {

    public String user_id;
    public int page;

    public GetWithDrawGet(String user_id, int page, AsyCallBack<GetWithDrawGet.Info> callBack) {
        super(callBack);
        this.user_id = user_id;
        this.page = page;
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {
        if ("200".equals(t.optString("code"))) {
            Info info = new Info();
            JSONObject jsonObject=t.optJSONObject("data");
            if (jsonObject != null) {
                // The paging numbers are copied as they are, and missing keys become 0; no page
                // count is derived here.
                info.total = jsonObject.optInt("total");
                info.per_page = jsonObject.optInt("per_page");
                info.current_page = jsonObject.optInt("current_page");
                JSONArray jsonArray=jsonObject.optJSONArray("data");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject2 = jsonArray.optJSONObject(i);
                        WithdrawInfo withdrawInfo = new WithdrawInfo();
                        // Each record keeps account, money and times as strings; missing keys
                        // become empty strings.
                        withdrawInfo.account = jsonObject2.optString("account");
                        withdrawInfo.money = jsonObject2.optString("money");
                        withdrawInfo.times = jsonObject2.optString("times");
                        info.withdrawInfoList.add(withdrawInfo);
                    }
                }
                return info;
            }
        }
        return null;
    }

    public static class Info {
        public List<WithdrawInfo> withdrawInfoList = new ArrayList<>();
        public int total;
        public int per_page;
        public int current_page;
    }

    /**
     * A non-static inner class, so parser can create it directly only because it runs inside a
     * GetWithDrawGet instance.
     */
    public class WithdrawInfo {
        public String money;
        public String times;
        public String account;
    }
}
