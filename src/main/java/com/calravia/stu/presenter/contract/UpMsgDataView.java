/*
 * Callback that tells a view to update its message data.
 */
package com.calravia.stu.presenter.contract;

public interface UpMsgDataView {
    void upMsgData();
}
