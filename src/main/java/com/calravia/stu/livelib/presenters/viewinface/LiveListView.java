package com.calravia.stu.livelib.presenters.viewinface;

import com.calravia.stu.model.bean.C2CLiveBean;

import java.util.List;

/**
 * 直播课程列表界面
 */
public interface LiveListView {

    /**
     * The whole course list; it replaces what was shown before.
     */
    void showMyCourses(List<C2CLiveBean> lives);

    /**
     * The room of the chosen course: "" while the teacher has not opened it, "-1" when the
     * request failed.
     */
    void showRoomNum(String roomnum);

    /**
     * Courseware download progress as a fraction from 0 to 1.
     */
    void downloadProgress(float progress);

    void downloadSuccess();

    void downloadFailed(String errorMsg);
}
