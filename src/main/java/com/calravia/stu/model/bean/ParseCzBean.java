package com.calravia.stu.model.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * 充值记录接口的返回
 */
public class ParseCzBean {
    /**
     * The envelope {"code":..,"message":..,"data":[..]}. code is read as a String, so a numeric
     * 200 arrives as "200"; data stays null when its key is missing or null.
     */
    private String code;
    private String message;
    private List<CzDataBean> data;

    public ParseCzBean() {
    }

    public String getCode() {
        return code;
    }

    public List<CzDataBean> getData() {
        return data;
    }

    /**
     * Null or empty input returns null, and malformed JSON throws.
     */
    public static ParseCzBean parse(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, ParseCzBean.class);
    }
}
