/*
 * Callback that delivers the parsed teaching-message list to a view.
 */
package com.calravia.stu.presenter.contract;

import com.calravia.stu.model.bean.TeachingMsgBean;

import java.util.List;

public interface TeachingMsgListView {
    void getTeachingMsgList(List<TeachingMsgBean> list);
}
