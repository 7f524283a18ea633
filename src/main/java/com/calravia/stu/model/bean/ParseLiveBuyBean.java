package com.calravia.stu.model.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * 已购直播课接口的返回
 */
public class ParseLiveBuyBean {
    /**
     * The envelope {"code":..,"message":..,"data":[..]}. code is read as a String, so a numeric
     * 200 arrives as "200"; data stays null when its key is missing or null.
     */
    private String code;
    private String message;
    private List<LiveBuyBean> data;

    public ParseLiveBuyBean() {
    }

    public String getCode() {
        return code;
    }

    public List<LiveBuyBean> getData() {
        return data;
    }

    /**
     * Null or empty input returns null, and malformed JSON throws.
     */
    public static ParseLiveBuyBean parse(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, ParseLiveBuyBean.class);
    }
}
