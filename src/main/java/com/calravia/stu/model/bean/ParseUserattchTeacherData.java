package com.calravia.stu.model.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * 已关注老师列表接口的返回
 */
public class ParseUserattchTeacherData {
    /**
     * The envelope {"code":..,"message":..,"data":[..]}. code is read as a String, so a numeric
     * 200 arrives as "200"; data stays null when its key is missing or null.
     */
    private String code;
    private String message;
    private List<UserattchTeacherData> data;

    public ParseUserattchTeacherData() {
    }

    public String getCode() {
        return code;
    }

    public List<UserattchTeacherData> getData() {
        return data;
    }

    /**
     * Null or empty input returns null, and malformed JSON throws.
     */
    public static ParseUserattchTeacherData parse(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, ParseUserattchTeacherData.class);
    }
}
