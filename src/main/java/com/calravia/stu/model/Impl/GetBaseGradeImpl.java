package com.calravia.stu.model.Impl;

import com.calravia.stu.model.bean.SBaseInfoBean;
import com.calravia.stu.model.bean.StagesData;
import com.calravia.stu.model.net.Api;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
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
        return Observable.create(subscriber ->
                OkHttpUtils.get()
                        .url(Api.SERVICE + Api.STU_GET_BASEINFO)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                subscriber.onError(e);
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                try {
                                    JSONObject object = new JSONObject(response);
                                    int code = object.optInt("code");
                                    JSONObject data = object.optJSONObject("data");
                                    if (200 == code && data != null) {
                                        SBaseInfoBean base = new SBaseInfoBean().getBaseBean(data.toString());
                                        subscriber.onNext(new StagesData(base.getStages(), base.getGrades(), base.getSubjects()));
                                        subscriber.onCompleted();
                                    } else {
                                        subscriber.onError(new IllegalStateException("no base info: " + response));
                                    }
                                } catch (JSONException e) {
                                    subscriber.onError(e);
                                }
                            }
                        }));
    }
}
