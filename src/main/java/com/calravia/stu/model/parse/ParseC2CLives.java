package com.calravia.stu.model.parse;

import com.google.gson.Gson;
import com.calravia.stu.model.bean.C2CLiveBean;

import java.util.List;

/**
 * 1对1课程（以及我的直播课）列表接口的返回
 */
public class ParseC2CLives {

    /**
     * The envelope {"code":..,"message":..,"data":[..]}. code is an int here; data stays null
     * when its key is missing or null.
     */
    private int code;
    private String message;
    private List<C2CLiveBean> data;

    public ParseC2CLives() {

    }

    public int getCode() {
        return code;
    }

    public List<C2CLiveBean> getData() {
        return data;
    }

    /**
     * Null or empty input returns null, and malformed JSON throws.
     */
    public static ParseC2CLives parser(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, ParseC2CLives.class);
    }
}
