package com.calravia.stu.livelib.presenters;

/**
 * Base of the presenters that hold a view. The screen calls onDestory when it goes away, and the
 * presenter drops its view there so results arriving later reach nobody.
 */
public abstract class Presenter {

    /**
     * 释放资源
     */
    public abstract void onDestory();
}
