/*
 * Fetches grades and flattens two arrays under data, keyed "小学" and "中学", into one GradeData list,
 * with the first group's entries ahead of the second's. class_val and level sit on public fields
 * set by the constructor. A "200" reply returns Info only when data is an object; a missing group
 * is simply skipped.
 */
package com.lc.tgxm.conn;

import com.lc.tgxm.bean.GradeData;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 注释：获取年级列表
 */
@HttpInlet("grade/get")
public class GetGrade extends BaseAsyGet<GetGrade.Info> {

    public String class_val;
    public String level;

    public GetGrade(String class_val, String level, AsyCallBack<Info> back) {
        super(back);
        this.class_val = class_val;
        this.level = level;
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {
        Info userInfo = null;
        if ("200".equals(t.optString("code"))) {
            userInfo = new Info();
            JSONObject dataObj = t.optJSONObject("data");
            if (dataObj != null) {
                // The key must match the reply's group name exactly; a missing key makes
                // optJSONArray return null, so that group adds nothing.
                JSONArray oneArr = dataObj.optJSONArray("小学");
                if (oneArr != null) {
                    for (int j = 0; j < oneArr.length(); j++) {
                        JSONObject oneObj = oneArr.optJSONObject(j);
                        GradeData one = new GradeData();
                        one.setId(oneObj.optString("id"));
                        // The JSON key class is stored through setClasses.
                        one.setClasses(oneObj.optString("class"));
                        one.setLevel(oneObj.optString("level"));
                        one.setStatus(oneObj.optString("status"));
                        userInfo.dataList.add(one);
                    }
                }

                // Reuses oneArr for the second group, whose entries are appended after the first
                // group's.
                oneArr = dataObj.optJSONArray("中学");
                if (oneArr != null) {
                    for (int j = 0; j < oneArr.length(); j++) {
                        JSONObject oneObj = oneArr.optJSONObject(j);
                        GradeData one = new GradeData();
                        one.setId(oneObj.optString("id"));
                        one.setClasses(oneObj.optString("class"));
                        one.setLevel(oneObj.optString("level"));
                        one.setStatus(oneObj.optString("status"));
                        userInfo.dataList.add(one);
                    }
                }

                // Returned even when both groups are absent, which gives an empty list.
                return userInfo;
            }
        }
        // Reached for a non-200 code or when data is not a JSON object.
        return null;
    }

    public static class Info {
        public List<GradeData> dataList = new ArrayList<>();
    }
}
