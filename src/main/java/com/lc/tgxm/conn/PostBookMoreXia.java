/*
 * Posts an order number to fetch the details of a whole-cart order and returns the data value as
 * text. parser returns a BookMoreXiaInfo only for code 200 and null otherwise, and it does not set
 * TOAST.
 */
package com.lc.tgxm.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 全部购买 结算  获取商品详情
 */

@HttpInlet("indent/resolve_cart")
public class PostBookMoreXia extends BaseAsyPost<PostBookMoreXia.BookMoreXiaInfo>{
    public String order_number;
    public PostBookMoreXia(String order_number, AsyCallBack<BookMoreXiaInfo> listener) {
        super(listener);
        this.order_number = order_number;
    }

    @Override
    protected BookMoreXiaInfo parser(JSONObject obj) throws Exception {
        BookMoreXiaInfo info;
        if (obj.optInt("code") == 200){
            info = new BookMoreXiaInfo();
            info.data = obj.optString("data");
        }else{
            info = null;
        }
        return info;
    }

    public class BookMoreXiaInfo{
        public String data;
    }
}
