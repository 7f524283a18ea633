package com.calravia.stu.model.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * 授课通知列表接口的返回
 */
public class ParseTeachingMsg {
    /**
     * The envelope {"code":..,"message":..,"data":[..]}. code is read as a String, so a numeric
     * 200 arrives as "200"; data stays null when its key is missing or null.
     */
    private String code;
    private String message;
    private List<TeachingMsgBean> data;

    public ParseTeachingMsg() {
    }

    public String getCode() {
        return code;
    }

    public List<TeachingMsgBean> getData() {
        return data;
    }

    /**
     * Null or empty input returns null, and malformed JSON throws.
     */
    public static ParseTeachingMsg parse(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, ParseTeachingMsg.class);
    }
}
