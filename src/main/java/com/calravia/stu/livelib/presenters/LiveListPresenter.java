/*
 * Binds a LiveListView to two data sources, C2CLiveImpl and C2GpLiveImpl, plus a course file
 * download. Each list or room-number request is scheduled through RxUtil.rxScheduleHelper and
 * reports to the view. On error, a list request gives showMyCourses(null) and a room request gives
 * showRoomNum("-1"). mView is shared by every callback. onDestory clears it, and each callback
 * checks it first, so results that arrive after that are dropped.
 */
package com.calravia.stu.livelib.presenters;

import android.os.Environment;
import android.util.Log;

import com.calravia.stu.livelib.presenters.viewinface.LiveListView;
import com.calravia.stu.model.Impl.C2CLiveImpl;
import com.calravia.stu.model.Impl.C2GpLiveImpl;
import com.calravia.stu.utils.RxUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.List;

import okhttp3.Call;

public class LiveListPresenter extends Presenter {

    private LiveListView mView;
    private C2CLiveImpl liveImpl;
    private C2GpLiveImpl groupImpl;

    /**
     * Each presenter creates its own pair of data-source instances rather than sharing them.
     */
    public LiveListPresenter(LiveListView view) {
        mView = view;
        liveImpl = new C2CLiveImpl();
        groupImpl = new C2GpLiveImpl();
    }

    public void getOneList(String userId, String start, String end) {
        liveImpl.getOneLives(userId, start, end)
                .compose(RxUtil.rxScheduleHelper())
                .subscribe((o) -> {
                    if (mView != null) {
                        // The result is cast to a raw List, so its element type is whatever
                        // getOneLives emits.
                        mView.showMyCourses((List) o);
                    }
                }, e -> {
                    Log.e("error", "网络出错");
                    if (mView != null) {
                        mView.showMyCourses(null);
                    }
                });
    }

    public void getRoomNum(String userId, String courseId) {
        liveImpl.getRoomNum(userId, courseId)
                .compose(RxUtil.rxScheduleHelper())
                .subscribe(o -> {
                    if (mView != null) {
                        mView.showRoomNum((String) o);
                    }
                }, e -> {
                    if (mView != null) {
                        // On failure the view receives the string "-1" through the same method
                        // used for a real room number.
                        mView.showRoomNum("-1");
                    }
                });
    }


    public void getC2GpList(String userId) {
        groupImpl.getMyLiveList(userId)
                .compose(RxUtil.rxScheduleHelper())
                .subscribe((s) -> {
                    if (mView != null) {
                        mView.showMyCourses((List) s);
                    }
                }, e -> {
                    // A failed load shows the empty list, as a null result does.
                    Log.e("error", "网络出错");
                    if (mView != null) {
                        mView.showMyCourses(null);
                    }
                });

    }


    public void getC2GpRoomNum(String userid, String courseid) {
        groupImpl.getc2gpRoomNum(userid, courseid)
                .compose(RxUtil.rxScheduleHelper())
                .subscribe(s -> {
                    if (mView != null) {
                        // The group room number is cast to String, as in getRoomNum.
                        mView.showRoomNum((String) s);
                    }
                }, e -> {
                    if (mView != null) {
                        mView.showRoomNum("-1");
                    }
                });
    }


    /**
     * 下载PPT课件资料
     */

    public void downloadPpt(String courseurl, String teacherName) {
        // The file name is the text after the last slash: "a/b/lesson.pdf" gives "lesson.pdf".
        // With no slash, lastIndexOf returns -1, the +1 makes it 0, and the whole url becomes the
        // name.
        String pre_fileName = courseurl.substring(courseurl.lastIndexOf("/") + 1);
        // The target folder is the external storage root followed by whxlive, then 我的讲义, then the
        // teacher name. For a teacher named T, that is whxlive/我的讲义/T under the root.
        String filePath = Environment.getExternalStorageDirectory() + File.separator + "whxlive"
                + File.separator + "我的讲义" + File.separator + teacherName;
        OkHttpUtils.get()
                .url(courseurl)
                .tag("download")
                .build()
                .execute(new FileCallBack(filePath, pre_fileName)
                {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        // Deletes whatever part of the file was written, so a failed download
                        // leaves no partial file under that name.
                        new File(filePath, pre_fileName).delete();
                        if (mView != null) {
                            mView.downloadFailed(e.toString());
                        }
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        if (mView != null) {
                            mView.downloadProgress(progress);
                            // Success is reported from here, when progress equals exactly 1.
                            // onResponse only logs and does not notify the view.
                            if (1 == progress) {
                                mView.downloadSuccess();
                            }
                        }
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        Log.e("download", "downloadSuccess");

                    }

                });
    }


    public void cancelDownLoad() {
        // Cancels every request tagged "download", which includes any other downloadPpt call still
        // running.
        OkHttpUtils.getInstance().cancelTag("download");
    }


    @Override
    public void onDestory() {
        // After this, all pending callbacks skip the view because of their null checks.
        mView = null;
    }
}
