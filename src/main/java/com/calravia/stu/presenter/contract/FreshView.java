/*
 * Callbacks for a screen that signals the end of a refresh and toggles a loading state.
 */
package com.calravia.stu.presenter.contract;

public interface FreshView {
    void complateFresh();
    void showLoading();
    void dismissLoading();
}
