/*
 * Parses the index/get reply into two lists on one Info: banner entries copied into BannerData and
 * "hot" entries copied into HotData. parser accepts the reply only when its code reads "200" and
 * its data object exists; otherwise it returns null. Each array is optional, so a missing banner
 * or hot array just leaves that list empty while the other is still filled.
 */
package com.lc.tgxm.conn;

import com.lc.tgxm.bean.BannerData;
import com.lc.tgxm.bean.HotData;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Banner轮播图获取接口
 */
@HttpInlet("index/get")
public class GetIndex extends BaseAsyGet<GetIndex.Info> {

    public GetIndex(AsyCallBack<Info> callBack) {
        super(callBack);
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {
        // The code is compared as text, so a numeric 200 and a string "200" both match, since
        // optString renders a number through its string form.
        if ("200".equals(t.optString("code"))) {
            Info info = new Info();
            // Despite its name, jsonArray2 holds the data object; when it is absent the method
            // falls through to return null rather than an empty Info.
            JSONObject jsonArray2 = t.optJSONObject("data");
            if (jsonArray2 != null) {
                JSONArray jsonArray = jsonArray2.optJSONArray("banner");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each banner element must be a JSON object; for any key it lacks,
                        // optString yields an empty string.
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        BannerData bd = new BannerData();
                        bd.setId(jsonObject.optString("id"));
                        bd.setTitle(jsonObject.optString("title"));
                        bd.setPicurl(jsonObject.optString("picurl"));
                        bd.setType(jsonObject.optString("type"));
                        bd.setGood_id(jsonObject.optString("good_id"));
                        info.dataList.add(bd);
                    }
                }
                JSONArray jsonArray_hot = jsonArray2.optJSONArray("hot");
                if (jsonArray_hot != null) {
                    for (int i = 0; i < jsonArray_hot.length(); i++) {
                        JSONObject jsonObject = jsonArray_hot.optJSONObject(i);
                        HotData hd = new HotData();
                        hd.setCourse(jsonObject.optString("course"));
                        hd.setId(jsonObject.optString("id"));
                        hd.setPress(jsonObject.optString("press"));
                        hd.setPosttime(jsonObject.optString("posttime"));
                        hd.setVolume(jsonObject.optString("volume"));
                        hd.setGrade(jsonObject.optString("grade"));
                        hd.setClass_val(jsonObject.optString("class_val"));
                        hd.setGrade_id(jsonObject.optString("grade_id"));
                        hd.setCourse_id(jsonObject.optString("course_id"));
                        hd.setPress_id(jsonObject.optString("press_id"));
                        hd.setInstitution(jsonObject.optString("institution"));
                        hd.setPicurl(jsonObject.optString("picurl"));
                        info.hotDataList.add(hd);
                    }
                }
                // Reached whenever data exists, so an Info with both lists empty is possible.
                return info;
            }
        }
        return null;
    }


    /**
     * Both lists are created up front, so callers can iterate them without null checks even when
     * the arrays were absent.
     */
    public static class Info {
        public List<BannerData> dataList = new ArrayList<>();
        public List<HotData> hotDataList = new ArrayList<>();
    }
}
