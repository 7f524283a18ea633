package com.calravia.stu.model.bean;

import java.io.Serializable;

/**
 * description: 学生预约的一节课
 *
 * MyClassOtoFragment only declares a list of these; nothing fills or reads one yet.
 */
public class StuOrderClass implements Serializable {

    public StuOrderClass() {
    }
}
