package com.calravia.stu.model.bean;

import com.google.gson.Gson;

/**
 * 获取学生个人信息（users/getuserinfo）接口的返回
 */
public class ParseOtoUserInfoData {
    /**
     * The envelope {"code":..,"message":..,"data":{..}}. code is read as a String, so a numeric
     * 200 arrives as "200".
     */
    private String code;
    private String message;
    private DataBean data;

    public ParseOtoUserInfoData() {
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
    public static ParseOtoUserInfoData parse(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, ParseOtoUserInfoData.class);
    }

    public static class DataBean {
        /**
         * All values are Strings, ids included; a key missing from the reply leaves null.
         */
        private String nickname;//昵称
        private String stage_id;//学段ID
        private String grade_id;//年级ID
        private String sex;//性别 1男 2女
        /**
         * Comma-separated ids of the followed teachers, e.g. "3,8"; null or empty when none.
         */
        private String collect_teacherids;//收藏的老师ids

        public String getNickname() {
            return nickname;
        }

        public String getStage_id() {
            return stage_id;
        }

        public String getGrade_id() {
            return grade_id;
        }

        public String getSex() {
            return sex;
        }

        public String getCollect_teacherids() {
            return collect_teacherids;
        }
    }
}
