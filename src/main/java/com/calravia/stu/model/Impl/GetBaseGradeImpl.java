package com.calravia.stu.model.Impl;

import com.calravia.stu.model.bean.SBaseInfoBean;
import com.calravia.stu.model.bean.StagesData;
import com.calravia.stu.model.net.Api;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONObject;

import rx.Observable;

/**
 * 获取学段、年级、科目的基础信息
 */
public class GetBaseGradeImpl {

    /**
     * Emits the stages, grades and subjects from the reply's data. A code other than 200 or a
     * reply without data is an error.
     */
    public Observable<StagesData> getBaseBean() {
        return Requests.send(callback -> OkHttpUtils.get()
                .url(Api.SERVICE + Api.STU_GET_BASEINFO).build().execute(callback), response -> {
            JSONObject object = new JSONObject(response);
            int code = object.optInt("code");
            JSONObject data = object.optJSONObject("data");
            if (200 == code && data != null) {
                SBaseInfoBean base = new SBaseInfoBean().getBaseBean(data.toString());
                return new StagesData(base.getStages(), base.getGrades(), base.getSubjects());
            }
            throw new IllegalStateException("no base info: " + response);
        });
    }
}
