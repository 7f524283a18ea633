/*
 * Posts the order body, total fee and trade number to "indent/pay_success" and returns the server
 * message when the reply code is "200".
 */
package com.lc.tgxm.conn;

import com.lc.tgxm.util.Log;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("indent/pay_success")
public class ZeroPay extends BaseAsyPost<String> {

    public ZeroPay(String body, String total_fee, String out_trade_no, AsyCallBack<String> back) {
        super(back);
        this.body = body;
        this.total_fee = total_fee;
        this.out_trade_no = out_trade_no;
    }
    public String body;
    public String total_fee;

    public String out_trade_no;

    @Override
    protected String parser(JSONObject jsonObject) throws Exception {
        // msg starts as "", so a non-200 reply reaches the callback as an empty string after the
        // log call. getString throws if "code", or on success "message", is missing.
        String msg ="";
        if (jsonObject.getString("code").equals("200")) {
            msg = jsonObject.getString("message");
        }else {
            if (jsonObject == null) {
                msg = "空";
            }
            Log.e("ZeroPay","baokongkkfdlkfjsld");
        }
        return msg;
    }
}
