/*
 * Wraps three course-booking requests as Observables through Requests.send, each pairing an
 * OkHttpUtils call with a parser of the reply body. The two time-slot requests share parseTimers,
 * and the course request parses with ParseC2CTimes. On a reply without usable data each parser
 * returns an empty list instead of null. Nothing is sent until an Observable is subscribed.
 */
package com.calravia.stu.model.Impl;

import android.util.Log;

import com.calravia.stu.model.bean.C2CBean;
import com.calravia.stu.model.bean.TimersListBean;
import com.calravia.stu.model.net.Api;
import com.calravia.stu.model.parse.ParseC2CTimes;
import com.calravia.teacher.model.bean.TimerBean;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

/**
 * 1对1约课的时间：老师的默认时间段、口语老师的时间段、老师发布的课程时间
 */
public class CommitTimeImpl {

    /**
     * 获取老师的默认时间段
     */
    public Observable<List<TimerBean>> getTimes(String teacherId) {
        return Requests.send(callback -> OkHttpUtils.post()
                .url(Api.SERVICE + Api.STU_GET_BASETIMES)
                .addParams("teacher_id", teacherId).build().execute(callback), CommitTimeImpl::parseTimers);
    }

    /**
     * 口语老师的时间段，所有口语老师相同
     */
    public Observable<List<TimerBean>> getEnglishTimes() {
        return Requests.send(callback -> OkHttpUtils.get()
                .url(Api.SERVICE + Api.TALK_ENGLISHTIME).build().execute(callback), CommitTimeImpl::parseTimers);
    }

    /**
     * 获取老师发布的1对1时间段。An empty list when the code is not 200 or there are no courses.
     */
    public Observable<List<C2CBean>> getClassList(String teacherId) {
        return Requests.send(callback -> OkHttpUtils.post()
                .url(Api.SERVICE + Api.STU_GET_TEACHERCOURSES)
                .addParams("teacher_id", teacherId).build().execute(callback), response -> {
            Log.e("courses", response);
            List<C2CBean> data = new ArrayList<>();
            ParseC2CTimes parser = ParseC2CTimes.parser(response);
            // ParseC2CTimes.parser may return null, so the chain checks each level and stops at
            // the first one that is missing.
            if (parser != null && 200 == parser.getCode() && parser.getData() != null
                    && parser.getData().getCourses() != null) {
                data = parser.getData().getCourses();
            }
            return data;
        });
    }

    /**
     * The time slots are the "timers" list inside data; an empty list when the code is not 200
     * or the list is missing.
     */
    private static List<TimerBean> parseTimers(String response) throws JSONException {
        // A body that is not a JSON object throws JSONException here, and Requests.send turns that
        // into the Observable's error.
        JSONObject object = new JSONObject(response);
        // optInt gives 0 for a missing or non-numeric code, which fails the 200 test.
        int code = object.optInt("code");
        JSONObject data = object.optJSONObject("data");
        List<TimerBean> timers = null;
        if (200 == code && data != null) {
            timers = new Gson().fromJson(data.toString(), TimersListBean.class).getTimers();
        }
        return timers != null ? timers : new ArrayList<>();
    }
}
