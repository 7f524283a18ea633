package com.calravia.stu.model.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * 老师评价标签（subjects/getteachertag）接口的返回
 */
public class ParseTagBean {
    /**
     * The envelope {"code":..,"message":..,"data":{"tags":[..]}}. code is read as a String, so a
     * numeric 200 arrives as "200".
     */
    private String code;
    private String message;
    private DataBean data;

    public ParseTagBean() {
    }

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Null or empty input returns null, and malformed JSON throws.
     */
    public static ParseTagBean parse(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, ParseTagBean.class);
    }

    public static class DataBean {
        /**
         * null when the "tags" key is missing.
         */
        private List<TagBean> tags;

        public List<TagBean> getTags() {
            return tags;
        }
    }
}
