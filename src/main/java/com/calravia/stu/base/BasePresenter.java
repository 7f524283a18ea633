package com.calravia.stu.base;

/**
 * Desc   : 所有 Presenter 的基类
 */
public interface BasePresenter<T> {

    /**
     * T is the view type this presenter works with.
     */
    void attachView(T view);

    void detachView();
}
