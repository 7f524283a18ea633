package com.calravia.stu.base;

/**
 * Desc   : 所有 View 的基类
 */
public interface BaseView<T> {

    /**
     * T is the presenter type paired with this view.
     */
    void setPresenter(T presenter);

}
