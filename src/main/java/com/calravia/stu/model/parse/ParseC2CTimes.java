/*
 * Models a JSON reply shaped as code, message and a data object holding a courses list, and turns
 * a raw response string into it with Gson. Field names must match the JSON keys exactly because no
 * renaming annotations are used. Absent keys leave code at 0 and the object fields null.
 */
package com.calravia.stu.model.parse;

import com.google.gson.Gson;
import com.calravia.stu.model.bean.C2CBean;

import java.util.List;

public class ParseC2CTimes {

    private int code;
    private String message;
    private C2CListBean data;

    public ParseC2CTimes() {

    }

    public ParseC2CTimes(int code, String message, C2CListBean data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public C2CListBean getData() {
        return data;
    }

    public void setData(C2CListBean data) {
        this.data = data;
    }

    /**
     * Gson returns null for a null or empty string and throws JsonSyntaxException on malformed
     * JSON, so callers should expect either.
     */
    public static ParseC2CTimes parser(String data) {
        Gson gson = new Gson();
        ParseC2CTimes parseC2CTimes = gson.fromJson(data, ParseC2CTimes.class);
        return parseC2CTimes;
    }

    public class C2CListBean {
        private List<C2CBean> courses;

        public C2CListBean(List<C2CBean> courses) {
            this.courses = courses;
        }

        public C2CListBean() {

        }

        public List<C2CBean> getCourses() {
            return courses;
        }

        public void setCourses(List<C2CBean> courses) {
            this.courses = courses;
        }
    }

}
