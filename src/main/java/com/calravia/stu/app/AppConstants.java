package com.calravia.stu.app;

/**
 * Desc   : App应用常量
 */
public class AppConstants {

    /**
     * 状态，未知状态
     */
    public static final int STATE_UNKNOWN = 0;
    /**
     * 状态，加载状态
     */
    public static final int STATE_LOADING = 1;
    /**
     * 状态，错误状态
     */
    public static final int STATE_ERROR = 2;
    /**
     * 状态,空状态
     */
    public static final int STATE_EMPTY = 3;
    /**
     * 状态,成功状态
     */
    public static final int STATE_SUCCESS = 4;
    /**
     * 状态,C2C状态
     */
    public static final int STATE_C2C = 5;
    /**
     * 状态,群组状态
     */
    public static final int STATE_GROUP = 6;
}
