/*
 * Parses one page of orders from order/index. The data object carries total and per_page, from
 * which the page count is derived, and an inner data array whose elements each wrap a content
 * object that is copied into a MyOrder. The constructor keeps user_id, type and page in public
 * fields. Any code other than numeric 200 yields null.
 */
package com.lc.tgxm.conn;

import com.lc.tgxm.model.MyOrder;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("order/index")
public class GetMyOrder extends BaseAsyGet<GetMyOrder.MyOrderInfo> {

    public String user_id;

    public int page;

    public String type;

    public GetMyOrder(String user_id, String type, int page, AsyCallBack<GetMyOrder.MyOrderInfo> back) {
        super(back);
        this.user_id = user_id;
        this.type = type;
        this.page = page;
    }

    @Override
    protected MyOrderInfo parser(JSONObject t) throws Exception {
        MyOrderInfo info = null;
        if (t.optInt("code") == 200) {
            info = new MyOrderInfo();
            JSONObject jsonObject = t.optJSONObject("data");
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            // Ceiling division: total 25 with per_page 10 gives 25 % 10 = 5, so 25 / 10 + 1 = 3
            // pages, while total 20 gives exactly 2. per_page must be non-zero, since optInt
            // returns 0 for a missing key and integer division by zero throws ArithmeticException.
            info.allpage = jsonObject.optInt("total") % jsonObject.optInt("per_page") == 0 ? jsonObject.optInt("total") / jsonObject.optInt("per_page") : jsonObject.optInt("total") / jsonObject.optInt("per_page") + 1;
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    MyOrder order = new MyOrder();
                    // Order fields live under each element's content object, not on the element
                    // itself.
                    JSONObject jsonObject2 = jsonArray.optJSONObject(i).optJSONObject("content");
                    order.grade = jsonObject2.optString("grade");
                    order.level = jsonObject2.optString("level");
                    order.money = jsonObject2.optString("money");
                    order.press = jsonObject2.optString("press");
                    order.order_number = jsonObject2.optString("order_number");
                    order.picurl = jsonObject2.optString("picurl");
                    order.volume = jsonObject2.optString("volume");
                    // The reply's subject key fills the course field.
                    order.course = jsonObject2.optString("subject");
                    info.list.add(order);
                }
            }
        }
        return info;
    }

    public class MyOrderInfo {
        public int allpage;
        public List<MyOrder> list = new ArrayList<>();
    }
}
