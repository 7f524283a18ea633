/*
 * Posts a checkout of the whole shopping cart. The buyer, coupon and location fields are supplied
 * through the constructor, and the cart items travel in the json string. In parser, code 200 gives
 * a BookMoreInfo whose data is the raw data value as a string, and any other code gives null.
 */
package com.lc.tgxm.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 全部购买购物车中的商品
 */

@HttpInlet("indent/cart_order")
public class PostBookMore extends BaseAsyPost<PostBookMore.BookMoreInfo>{
    public String user_id;
    public String coupon_id;
    public String coupon;
    public String json;
    public String nickname;
    public String region_id;
    public String school_id;
    public String identity;
    public PostBookMore(String user_id,String coupon_id, String coupon, String json,
                        String nickname, String region_id, String school_id,String identity, AsyCallBack<BookMoreInfo> listener) {
        super(listener);
        this.user_id = user_id;
        this.coupon_id = coupon_id;
        this.coupon = coupon;
        this.json = json;
        this.nickname = nickname;
        this.region_id = region_id;
        this.school_id = school_id;
        this.identity = identity;
    }

    @Override
    protected BookMoreInfo parser(JSONObject obj) throws Exception {
        BookMoreInfo info;
        if (obj.optInt("code") == 200){
            info = new BookMoreInfo();
            // optString turns whatever data holds into text, so an object or a number arrives in
            // its string form.
            info.data = obj.optString("data");
        }else{
            info = null;
        }
        return info;
    }

    public class BookMoreInfo{
        public String data;
    }
}
