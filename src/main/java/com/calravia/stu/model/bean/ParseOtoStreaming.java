/*
 * Parses JSON with Gson into a wrapper whose single field is filled from a top-level key named
 * otoStreamingBean, because Gson matches keys to field names.
 */
package com.calravia.stu.model.bean;

import com.google.gson.Gson;

public class ParseOtoStreaming {
    private OtoStreamingBean otoStreamingBean;

    public ParseOtoStreaming() {
    }

    public ParseOtoStreaming(OtoStreamingBean otoStreamingBean) {
        this.otoStreamingBean = otoStreamingBean;
    }

    public static ParseOtoStreaming parser(String json){
        Gson gson = new Gson();
        ParseOtoStreaming streaming = gson.fromJson(json, ParseOtoStreaming.class);
        return streaming;
    }
}
