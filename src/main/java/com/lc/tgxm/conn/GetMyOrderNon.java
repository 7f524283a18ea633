/*
 * Parses order/index_non, whose data is an array of groups, each group an array of items belonging
 * to one order, and flattens all items into one MyOrder list. orderNumList records, for each
 * group, the flat index of that group's last item, so callers can find group boundaries. Every
 * item carries its group size in booknum. Only a group's last item gets totelmoney: the summed
 * money of that group, scaled by a size-based multiplier and formatted to two decimals.
 */
package com.lc.tgxm.conn;

import com.lc.tgxm.model.MyOrder;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的-订单
 */
@HttpInlet("order/index_non")
public class GetMyOrderNon extends BaseAsyGet<GetMyOrderNon.MyOrderInfo> {

    public String user_id;

    public int page;

    public String type;

    public GetMyOrderNon(String user_id, String type, int page, AsyCallBack<GetMyOrderNon.MyOrderInfo> back) {
        super(back);
        this.user_id = user_id;
        this.type = type;
        this.page = page;
    }

    /**
     * Multipliers chosen by group size; each is 1.0, so the summed total is kept unchanged.
     */
    public static final double BOOKS_ONE = 1.0;
    public static final double BOOKS_TWO = 1.0;
    public static final double BOOKS_THREE = 1.0;

    @Override
    protected MyOrderInfo parser(JSONObject t) throws Exception {
        MyOrderInfo info = null;
        if (t.optInt("code") == 200) {
            info = new MyOrderInfo();
            // Running count of items across all groups seen so far.
            int length = 0;
            // When the code is 200, data must be an array, because its length is read without a
            // null check.
            JSONArray jsonArrayMain = t.optJSONArray("data");
            for (int jj = 0; jj < jsonArrayMain.length(); jj++) {
                // Elements that are not arrays are skipped and add nothing to length or
                // orderNumList.
                JSONArray jsonArray = jsonArrayMain.optJSONArray(jj);
                if (jsonArray != null) {
                    length = length + jsonArray.length();
                    // Example: groups of sizes 2 and 3 make length 2 and then 5, so orderNumList
                    // becomes [1, 4], the flat indices of each group's last item.
                    info.orderNumList.add(length - 1);
                    // The total restarts at zero for each group.
                    double totelmoney = 0;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        MyOrder order = new MyOrder();
                        order.booknum = jsonArray.length();
                        JSONObject jsonObject2 = jsonArray.optJSONObject(i).optJSONObject("content");
                        order.grade = jsonObject2.optString("grade");
                        order.level = jsonObject2.optString("level");
                        order.money = jsonObject2.optString("money");
                        order.press = jsonObject2.optString("press");
                        order.order_number = jsonObject2.optString("order_number");
                        order.cart_order = jsonObject2.optString("cart_order");
                        order.picurl = jsonObject2.optString("picurl");
                        order.volume = jsonObject2.optString("volume");
                        order.course = jsonObject2.optString("subject");

                        // money must parse as a double; an empty or non-numeric value makes
                        // parseDouble throw NumberFormatException out of parser.
                        totelmoney += Double.parseDouble(order.money);

                        // The total is finished only on the group's last item, after every money
                        // value in the group has been added.
                        if (i == jsonArray.length() - 1) {
                            if (jsonArray.length() == 1) {
                                totelmoney = totelmoney * BOOKS_ONE;
                            } else if (jsonArray.length() == 2) {
                                totelmoney = totelmoney * BOOKS_TWO;
                            } else if (jsonArray.length() == 3) {
                                totelmoney = totelmoney * BOOKS_THREE;
                            } else if (jsonArray.length() > 3) {
                                totelmoney = totelmoney * BOOKS_ONE;
                            }
                            //两位小数
                            DecimalFormat fnum = new DecimalFormat("######0.00");
                            // The pattern keeps at least one integer digit and exactly two
                            // decimals, so 12.5 becomes "12.50" and 0.333 becomes "0.33";
                            // DecimalFormat follows the default locale, which can change the
                            // decimal separator.
                            order.totelmoney = fnum.format(totelmoney);
                        }
                        info.list.add(order);
                    }
                }
            }
        }
        return info;
    }

    public class MyOrderInfo {
        public ArrayList<Integer> orderNumList = new ArrayList<>();
        public int allpage;
        public List<MyOrder> list = new ArrayList<>();
    }
}
