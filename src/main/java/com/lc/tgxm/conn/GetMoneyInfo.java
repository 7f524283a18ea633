/*
 * Parses the userinfo/moneyinfo reply into a MoneyInfo whose count, total and money strings come
 * from the data object; the user id given to the constructor is kept in a public field.
 */
package com.lc.tgxm.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("userinfo/moneyinfo")
public class GetMoneyInfo extends BaseAsyGet<GetMoneyInfo.MoneyInfo> {

    public String user_id;

    public GetMoneyInfo(String user_id, AsyCallBack<GetMoneyInfo.MoneyInfo> back) {
        super(back);
        this.user_id = user_id;
    }

    @Override
    protected MoneyInfo parser(JSONObject t) throws Exception {
        MoneyInfo info = null;
        // The code is read with optInt here, so a non-numeric or non-200 code leaves info null.
        if (t.optInt("code") == 200) {
            info = new MoneyInfo();
            // When the code is 200, data must be present, because its fields are read without a
            // null check.
            JSONObject jsonObject = t.optJSONObject("data");
            info.count = jsonObject.optString("count");
            info.total = jsonObject.optString("total");
            info.money = jsonObject.optString("money");
        }
        return info;
    }

    public class MoneyInfo {
        public String count;
        public String total;
        public String money;
    }
}
