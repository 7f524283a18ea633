/*
 * Deletes orders and reports success as the string "OK" when the numeric code is 200, otherwise
 * null. The reply's data is not read.
 */
package com.lc.tgxm.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 删除订单
 */
@HttpInlet("order/del")
public class GetDelOrder extends BaseAsyGet<String> {
    /**
     * user_id and cart_order are public and not set by the constructor, so the caller assigns
     * them.
     */
    public String user_id;
    public String cart_order;

    public GetDelOrder(AsyCallBack<String> back) {
        super(back);
    }

    @Override
    protected String parser(JSONObject t) throws Exception {
        String string = null;
        if (t.optInt("code") == 200) {
            string = "OK";
        }
        return string;
    }

}
