/*
 * Callbacks that report an order's server result or failure message.
 */
package com.calravia.stu.presenter.contract;

public interface LiveOrderView {
    void serverOrder(String result);
    void orderFailed(String message);
}
