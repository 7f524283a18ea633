/*
 * Holds a public, directly writable list of selected integers; the no-argument constructor leaves
 * it null.
 */
package com.calravia.stu.model.bean;

import java.util.List;

public class TimeSelecterBean {
    public List<Integer> hasSelect;

    public TimeSelecterBean(List<Integer> hasSelect) {
        this.hasSelect = hasSelect;
    }

    public TimeSelecterBean() {
    }
}
