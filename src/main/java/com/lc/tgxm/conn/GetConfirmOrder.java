/*
 * Fetches order-confirmation data for a user and total and flattens it into one ConfirmOrderInfo.
 * On code 200 parser reads the first coupon if there is one, the top-level whole and tel values,
 * and the first userinfo entry if there is one. Later array elements are ignored, except that
 * count records the userinfo length. Any other code returns null.
 */
package com.lc.tgxm.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 确认订单
 */
@HttpInlet("order/confirm")
public class GetConfirmOrder extends BaseAsyGet<GetConfirmOrder.ConfirmOrderInfo> {
    public String user_id;
    public String total;

    public GetConfirmOrder(String user_id, String total, AsyCallBack<ConfirmOrderInfo> back) {
        super(back);
        this.user_id = user_id;
        this.total = total;
    }

    @Override
    protected ConfirmOrderInfo parser(JSONObject t) throws Exception {
        ConfirmOrderInfo confirmOrderInfo = null;
        if (t.optInt("code") == 200) {
            confirmOrderInfo = new ConfirmOrderInfo();
            // The key is read as Coupondata with a capital C and must match the reply exactly.
            JSONArray couponArry = t.optJSONArray("Coupondata");

            // type "0" means no coupon; money, oid and state then keep their defaults of 0.0, null
            // and 0.
            if (couponArry == null || couponArry.length() == 0) {
                confirmOrderInfo.type = "0";
            } else {
                confirmOrderInfo.type = "1";
                // Only the first coupon is used.
                JSONObject object = couponArry.optJSONObject(0);

                confirmOrderInfo.money = object.optDouble("money");
                confirmOrderInfo.oid = object.optString("id");
                confirmOrderInfo.state = object.optInt("state");
            }
            // The reply's whole value is stored in usertype.
            confirmOrderInfo.usertype = t.optString("whole");
            confirmOrderInfo.tel = t.optString("tel");
            JSONArray userinfoArry = t.optJSONArray("userinfo");

            if (userinfoArry == null || userinfoArry.length() == 0) {
                confirmOrderInfo.count = 0;
            } else {
                // count is the number of userinfo entries, though only the first entry is copied
                // below.
                confirmOrderInfo.count = userinfoArry.length();
                JSONObject obj = userinfoArry.optJSONObject(0);

                confirmOrderInfo.nickname = obj.optString("nickname");
                confirmOrderInfo.grade_id = obj.optString("grade_id");
                confirmOrderInfo.region_id = obj.optString("region_id");
                confirmOrderInfo.school_id = obj.optString("school_id");
                confirmOrderInfo.share_id = obj.optString("share_id");
                confirmOrderInfo.identity = obj.optString("identity");
                confirmOrderInfo.grade = obj.optString("grade");
                confirmOrderInfo.region = obj.optString("region");
                confirmOrderInfo.school = obj.optString("school");
                // The user's money goes into yue, separate from the coupon's money field.
                confirmOrderInfo.yue = obj.optDouble("money");
            }
        }
        return confirmOrderInfo;
    }

    /**
     * Flat holder mixing coupon, contact and user fields; any field not filled keeps its Java
     * default.
     */
    public class ConfirmOrderInfo {
        public String type;
        public double money;
        public String oid;
        public int state;
        public int count;
        public String nickname;
        public String grade_id;
        public String region_id;
        public String school_id;
        public String share_id;
        public String identity;
        public String grade;
        public String region;
        public String school;
        public String usertype;
        public String tel;
        public double yue;
    }
}
