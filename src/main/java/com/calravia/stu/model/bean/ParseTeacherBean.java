package com.calravia.stu.model.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * 根据老师ID获取老师信息接口的返回（data 为只含一个老师的数组）
 */
public class ParseTeacherBean {
    /**
     * The envelope {"code":..,"message":..,"data":[..]}. code is read as a String, so a numeric
     * 200 arrives as "200"; data stays null when its key is missing or null.
     */
    private String code;
    private String message;
    private List<TeacherInFoBean> data;

    public ParseTeacherBean() {
    }

    public String getCode() {
        return code;
    }

    public List<TeacherInFoBean> getData() {
        return data;
    }

    /**
     * Null or empty input returns null, and malformed JSON throws.
     */
    public static ParseTeacherBean parse(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, ParseTeacherBean.class);
    }
}
