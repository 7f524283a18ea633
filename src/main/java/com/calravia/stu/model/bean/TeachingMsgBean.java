package com.calravia.stu.model.bean;

import java.io.Serializable;

public class TeachingMsgBean implements Serializable {
}
