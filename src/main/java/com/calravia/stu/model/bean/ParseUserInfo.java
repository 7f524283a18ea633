package com.calravia.stu.model.bean;

import com.google.gson.Gson;

/**
 * 根据用户ID获取个人信息（userinfo/get_userinfo）接口的返回
 */
public class ParseUserInfo {
    /**
     * The envelope {"code":..,"message":..,"data":{..}}. code is read as a String, so a numeric
     * 200 arrives as "200".
     */
    private String code;
    private String message;
    private DataBean data;

    public ParseUserInfo() {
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
    public static ParseUserInfo parse(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, ParseUserInfo.class);
    }

    public static class DataBean {
        /**
         * Either value is null when the user has not set it.
         */
        private String nickname;//昵称
        private String avatar;//头像地址

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
