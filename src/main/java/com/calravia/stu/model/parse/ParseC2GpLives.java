package com.calravia.stu.model.parse;

import com.google.gson.Gson;
import com.calravia.stu.model.bean.C2GpLivesBean;

import java.util.List;

/**
 * 一对多直播课列表接口的返回
 */
public class ParseC2GpLives {

    /**
     * The envelope {"code":..,"message":..,"data":[..]}. code is an int here; data stays null
     * when its key is missing or null.
     */
    private int code;
    private String message;
    private List<C2GpLivesBean> data;

    public ParseC2GpLives() {

    }

    public int getCode() {
        return code;
    }

    public List<C2GpLivesBean> getData() {
        return data;
    }

    /**
     * Null or empty input returns null, and malformed JSON throws.
     */
    public static ParseC2GpLives parser(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, ParseC2GpLives.class);
    }
}
