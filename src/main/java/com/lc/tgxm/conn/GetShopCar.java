/*
 * Parses cart/lists into CourseListData items, one per element of the data array. One constructor
 * stores only the user id, leaving type at 0; the other also stores an int type that parser copies
 * onto every item. Every item starts unchecked, and the two price keys are renamed on the way in.
 * A non-200 code gives null, and a missing data array gives an empty list.
 */
package com.lc.tgxm.conn;

import com.lc.tgxm.bean.CourseListData;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 购物车列表
 */
@HttpInlet("cart/lists")
public class GetShopCar extends BaseAsyGet<GetShopCar.ShopCarInfo> {

    public String user_id;
    /**
     * Stays 0 when the constructor without a type is used.
     */
    public int type;

    public GetShopCar(String user_id, AsyCallBack<GetShopCar.ShopCarInfo> back) {
        super(back);
        this.user_id = user_id;
    }

    public GetShopCar(int type, String user_id, AsyCallBack<GetShopCar.ShopCarInfo> back) {
        super(back);
        this.type = type;
        this.user_id = user_id;
    }

    @Override
    protected ShopCarInfo parser(JSONObject t) throws Exception {
        ShopCarInfo info = null;
        if (t.optInt("code") == 200) {
            info = new ShopCarInfo();
            JSONArray jsonArray = t.optJSONArray("data");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    CourseListData shopData = new CourseListData();
                    // type comes from this request object, not from the reply, so all items in one
                    // reply share the same value.
                    shopData.setType(type);
                    shopData.setId(jsonObject.optString("id"));
                    shopData.setGrade_id(jsonObject.optString("grade_id"));
                    shopData.setPress_id(jsonObject.optString("press_id"));
                    shopData.setCourse_id(jsonObject.optString("course_id"));
                    shopData.setVolume(jsonObject.optString("volume"));
                    shopData.setInstitution(jsonObject.optString("institution"));
                    shopData.setPicurl(jsonObject.optString("picurl"));
                    // The reply's current price is stored as money, and original goes to
                    // original_money on the next line.
                    shopData.setMoney(jsonObject.optString("current"));
                    shopData.setOriginal_money(jsonObject.optString("original"));
                    shopData.setClass_val(jsonObject.optString("class_val"));
                    shopData.setGrade(jsonObject.optString("grade"));
                    shopData.setPress(jsonObject.optString("press"));
                    shopData.setCourse(jsonObject.optString("course"));
                    // Items begin unselected; each CourseListData keeps its own selection flag.
                    shopData.setIsCheck(false);
                    info.list.add(shopData);
                }
            }
        }
        return info;
    }

    public class ShopCarInfo {
        public List<CourseListData> list = new ArrayList<>();
    }
}
