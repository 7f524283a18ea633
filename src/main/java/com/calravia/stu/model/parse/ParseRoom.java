package com.calravia.stu.model.parse;

import com.google.gson.Gson;

/**
 * 根据课程ID获取直播房间号接口的返回
 */
public class ParseRoom {

    /**
     * The envelope {"code":..,"message":..,"data":{"room_num":..}}. code is an int here.
     */
    private int code;
    private String message;
    private RoomBean data;

    public ParseRoom() {

    }

    public int getCode() {
        return code;
    }

    public RoomBean getData() {
        return data;
    }

    /**
     * Null or empty input returns null, and malformed JSON throws.
     */
    public static ParseRoom parser(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, ParseRoom.class);
    }

    public static class RoomBean {
        /**
         * Kept as text; a numeric room number in the reply arrives as its digits. null or empty
         * when the course has no room yet.
         */
        private String room_num;//直播房间号

        public String getRoom_num() {
            return room_num;
        }
    }
}
