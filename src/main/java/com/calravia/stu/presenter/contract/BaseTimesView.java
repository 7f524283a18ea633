/*
 * Callback that hands a list of TimerBean entries to a view.
 */
package com.calravia.stu.presenter.contract;

import com.calravia.teacher.model.bean.TimerBean;

import java.util.List;

public interface BaseTimesView {
    void showBasetime(List<TimerBean> list);
}
