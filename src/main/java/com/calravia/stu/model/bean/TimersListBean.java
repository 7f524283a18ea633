/*
 * Serializable holder for a list of TimerBean entries. The constructor and setter keep the
 * caller's list reference, so later changes to that list show through getTimers.
 */
package com.calravia.stu.model.bean;

import com.calravia.teacher.model.bean.TimerBean;

import java.io.Serializable;
import java.util.List;

public class TimersListBean implements Serializable{
    private List<TimerBean> timers;/*保存可选择的时间段*/

    public TimersListBean(List<TimerBean> timers) {
        this.timers = timers;
    }

    public TimersListBean() {
    }

    public List<TimerBean> getTimers() {
        return timers;
    }

    public void setTimers(List<TimerBean> timers) {
        this.timers = timers;
    }
}
