/*
 * Holds one pen event that Gson reads from JSON: an action, a timestamp, a pen colour and width,
 * and a nested DataBean with a page id, a note id and the draw points. parseJson first checks the
 * text with org.json. Text that does not parse as a JSON object is replaced by a fixed penup
 * event, so bad input still yields a PenModel rather than a parse error.
 */
package com.calravia.stu.livelib.model;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PenModel implements Serializable{

    private String action;
    private String timestamp;
    private String pencolor;
    /**
     * Gson fills this from the JSON key penwidth by matching the field name. The accessors are
     * spelled PenWidth, so renaming the field would change the key that is read.
     */
    private String penwidth;
    private DataBean data;

    public PenModel(String action, String timestamp, String pencolor, String penWidth, DataBean data) {
        this.action = action;
        this.timestamp = timestamp;
        this.pencolor = pencolor;
        this.penwidth = penWidth;
        this.data = data;
    }
    public PenModel(){}

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getPencolor() {
        return pencolor;
    }

    public void setPencolor(String pencolor) {
        this.pencolor = pencolor;
    }

    public String getPenWidth() {
        return penwidth;
    }

    public void setPenWidth(String penWidth) {
        this.penwidth = penWidth;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static PenModel parseJson(String json){
        if(!isJson(json)){
            // The fallback is a penup event with an empty colour, width, page id and note id, an
            // empty draws list and no timestamp.
            PenModel penModel = new Gson().fromJson("{\"action\":\"penup\",\"pencolor\":\"\",\"penwidth\":\"\",\"data\": {\"pageid\":\"\",\"noteid\":\"\",\"draws\":[]}}",PenModel.class);
            return penModel;
        }else {
            PenModel penModel= new Gson().fromJson(json, PenModel.class);
            return penModel;
        }
    }
    /**
     * This passes only text that parses as a JSON object. For example, an array such as "[1,2]"
     * throws JSONException here, so parseJson treats it as invalid.
     */
    public static boolean isJson(String strJson){
        boolean isJson = false;
        try{
            JSONObject jsonObject = new JSONObject(strJson);
            isJson = true;
        }catch (JSONException e){
            isJson = false;
        }
        return isJson;
    }
    public static class DataBean {

        private String pageid;
        private String noteid;
        /**
         * Each inner list holds float values for one entry. The parseJson fallback leaves this
         * list empty rather than null.
         */
        private List<List<Float>> draws;

        public DataBean(String pageid, String noteid, List<List<Float>> draws) {
            this.pageid = pageid;
            this.noteid = noteid;
            this.draws = draws;
        }

        public String getPageid() {
            return pageid;
        }

        public void setPageid(String pageid) {
            this.pageid = pageid;
        }

        public String getNoteid() {
            return noteid;
        }

        public void setNoteid(String noteid) {
            this.noteid = noteid;
        }

        public List<List<Float>> getDraws() {
            return draws;
        }

        public void setDraws(List<List<Float>> draws) {
            this.draws = draws;
        }

    }

}
