package com.calravia.stu.model.bean;

import java.io.Serializable;

/**
 * description: 我的1对1课程列表中的一节课（ParseOtoStreaming 的解析目标）
 *
 * The course screens only create an empty instance for now; the rows still come from
 * placeholder strings, so no field is read yet.
 */
public class OtoStreamingBean implements Serializable {

    public OtoStreamingBean() {
    }
}
