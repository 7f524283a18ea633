/*
 * Posts a single-item order built from fourteen constructor arguments and returns the new order
 * number. In parser, code 200 yields a BookOneInfo whose order_number is the data value converted
 * to text. Any other code copies the server message into TOAST and yields null.
 */
package com.lc.tgxm.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 生成订单
 */

@HttpInlet("indent/generate_order")
public class PostBookOne extends BaseAsyPost<PostBookOne.BookOneInfo>{

    public String uid;
    public String identity;
    public String nickname;
    public String region_id;
    public String school_id;
    public String grade_id;
    public String press_id;
    public String course_id;
    public String volume;
    public String institution;
    /**
     * money is sent as the string given, with no formatting or validation here.
     */
    public String money;
    public String coupon_id;
    public String coupon;
    public String picurl;

    public PostBookOne(String uid, String identity, String nickname, String region_id, String school_id,
                       String grade_id, String press_id, String course_id, String volume, String institution,
                       String money, String coupon_id, String coupon, String picurl, AsyCallBack<BookOneInfo> listener) {
        super(listener);
        this.uid = uid;
        this.identity = identity;
        this.nickname = nickname;
        this.region_id = region_id;
        this.school_id = school_id;
        this.grade_id = grade_id;
        this.press_id = press_id;
        this.course_id = course_id;
        this.volume = volume;
        this.institution = institution;
        this.money = money;
        this.coupon_id = coupon_id;
        this.coupon = coupon;
        this.picurl = picurl;
    }

    @Override
    protected BookOneInfo parser(JSONObject obj) throws Exception {
        BookOneInfo info;
        if (obj.optInt("code") == 200){
            info = new BookOneInfo();
            // data is read as a string even if the server sends a number, so an order number such
            // as 1024 arrives as "1024".
            info.order_number = obj.optString("data");
        }else{
            TOAST = obj.optString("message");
            info = null;
        }
        return info;
    }

    public class BookOneInfo{
        public String order_number;
    }
}
