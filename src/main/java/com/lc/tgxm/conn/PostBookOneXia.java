/*
 * Posts an order number and returns that order's item details as the text of the reply's data
 * field. Code 200 gives a BookOneXiaInfo. Any other code copies the server message into TOAST and
 * gives null.
 */
package com.lc.tgxm.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 通过订单号获取商品详细信息
 */

@HttpInlet("indent/resolve_order")
public class PostBookOneXia extends BaseAsyPost<PostBookOneXia.BookOneXiaInfo>{
    public String order_number;
    public PostBookOneXia(String order_number, AsyCallBack<BookOneXiaInfo> listener) {
        super(listener);
        this.order_number = order_number;
    }

    @Override
    protected BookOneXiaInfo parser(JSONObject obj) throws Exception {
        BookOneXiaInfo info;
        if (obj.optInt("code") == 200){
            info = new BookOneXiaInfo();
            info.data = obj.optString("data");
        }else{
            TOAST = obj.optString("message");
            info = null;
        }
        return info;
    }

    public class BookOneXiaInfo{
        public String data;
    }
}
