package com.calravia.stu.model.bean;

import java.io.Serializable;

/**
 * description: 评价老师时可选的标签
 */
public class TagBean implements Serializable {
    private String tag_name;//标签名字
    /**
     * Compared with the teacher's sex as a String, so use equals; the evaluate screen also keeps
     * every tag whose flag is "2". null when the key is missing.
     */
    private String sex_flag;//适用的老师性别

    public TagBean() {
    }

    public String getTag_name() {
        return tag_name;
    }

    public String getSex_flag() {
        return sex_flag;
    }
}
