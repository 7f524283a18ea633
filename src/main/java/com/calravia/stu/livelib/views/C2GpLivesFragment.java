/*
 * Shows the signed-in user's group courses in a pull-to-refresh list, lets them open or download
 * each course's handout, and takes them into a live room. Course data flows from LiveListPresenter
 * into roomList, which the adapter renders. The adapter's callbacks start two chains. Entering
 * runs getC2GpRoomNum, then showRoomNum, then the pen check in beforeLive, then enterLives, then
 * the login helper, and finally loginSucc opens LiveActivity. Handout taps either open a local
 * file with QbSdk or start a download, whose progress callbacks reach the shared progress dialog
 * through mHandler messages.
 */
package com.calravia.stu.livelib.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.smtt.sdk.QbSdk;
import com.calravia.stu.R;
import com.calravia.stu.app.LibSharePreference;
import com.calravia.stu.imlib.helper.Util;
import com.calravia.stu.livelib.adapters.C2GpRoomsAdapter;
import com.calravia.stu.livelib.model.CurLiveInfo;
import com.calravia.stu.livelib.model.MySelfInfo;
import com.calravia.stu.livelib.presenters.LiveListPresenter;
import com.calravia.stu.livelib.presenters.LoginHelper;
import com.calravia.stu.livelib.presenters.PenClientCtrl;
import com.calravia.stu.livelib.presenters.viewinface.LiveListView;
import com.calravia.stu.livelib.presenters.viewinface.LoginView;
import com.calravia.stu.model.bean.C2CLiveBean;
import com.calravia.stu.ui.activities.PenSettingActivity;
import com.fenrilio.helper.util.UtilToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the presenter's list and download callback, the login helper's result callback, and the
 * swipe layout's refresh listener.
 */
public class C2GpLivesFragment extends Fragment implements LiveListView, SwipeRefreshLayout.OnRefreshListener, LoginView {

    private ListView mLiveList;
    private RelativeLayout empty_layout;
    private ImageView emtpyImg;
    private C2GpRoomsAdapter mC2CRoomsAdapter;
    /**
     * The adapter holds this same list instance, so it is always cleared and refilled in place and
     * never reassigned.
     */
    private ArrayList<C2CLiveBean> roomList = new ArrayList<>();
    private PenClientCtrl mPenClientCtrl;

    private AlertDialog mProgressDialog;
    private View progressView;
    private TextView tvProgress;
    private SeekBar seekProgress;

    /**
     * Reloaded in every onStart; an empty userId makes enterLives send the user to the login
     * action instead of logging in.
     */
    private String userId, userSig, userPhone;
    private String teachername;
    private String teacherid;
    private String courseName;

    private int start = 0;
    private int end = 20;
    private LiveListPresenter mPresenter;
    private LoginHelper mLoginHelper;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Set by showRoomNum and parsed to an int in loginSucc, which runs only after a room number
     * passed the checks in showRoomNum.
     */
    private String room_num = "";

    /**
     * A what of 1 shows the download dialog and sets its text and bar, so arg1 45 displays "45%".
     * A what of 2 closes the dialog and redraws the rows from roomList.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mProgressDialog.show();
                    int pro = msg.arg1;
                    tvProgress.setText("讲义正在下载中：" + pro + "%");
                    seekProgress.setProgress(pro);
                    break;
                case 2:
                    mProgressDialog.dismiss();
                    mC2CRoomsAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both the presenter and the login helper are given this fragment as the target of their
        // callbacks.
        View view = inflater.inflate(R.layout.fragment_livelist, container, false);
        mPresenter = new LiveListPresenter(this);
        mLoginHelper = new LoginHelper(getActivity(), this);
        mLiveList = (ListView) view.findViewById(R.id.live_list);
        empty_layout = (RelativeLayout) view.findViewById(R.id.empty_layout);
        emtpyImg = (ImageView) view.findViewById(R.id.empty_img);
        mPenClientCtrl = PenClientCtrl.getInstance(getActivity().getApplicationContext());

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout_list);
        //设置刷新动画的颜色
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_bright),
                getResources().getColor(android.R.color.holo_green_light),
                getResources().getColor(android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_red_light));
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mC2CRoomsAdapter = new C2GpRoomsAdapter(getActivity(), R.layout.item_myclass_live, roomList);
        mLiveList.setAdapter(mC2CRoomsAdapter);
        // Tapping the empty-state image closes the host activity.
        emtpyImg.setOnClickListener(v -> getActivity().finish());

        // Stays hidden until showMyCourses receives a null or empty course list.
        empty_layout.setVisibility(View.GONE);

        // This one dialog is reused for every download. Its cancel button and a back-key cancel
        // both call cancelDownLoad, so closing it also stops the transfer.
        mProgressDialog = new AlertDialog.Builder(getActivity()).create();
        progressView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_download, null);
        tvProgress = (TextView) progressView.findViewById(R.id.tv_progress);
        seekProgress = (SeekBar) progressView.findViewById(R.id.seekBar);
        Button cancelBtn = (Button) progressView.findViewById(R.id.cancelDownload);
        cancelBtn.setOnClickListener(v -> {
            mPresenter.cancelDownLoad();
            mProgressDialog.dismiss();
        });
        mProgressDialog.setView(progressView);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setOnCancelListener(dialog -> {
            dialog.dismiss();
            mPresenter.cancelDownLoad();
        });

        // Keeps the tapped course's teacher name, course name and phone (used as the host id) for
        // loginSucc, then asks for the room number, which arrives in showRoomNum.
        mC2CRoomsAdapter.setEnterListener(postion -> {
            String course_id = roomList.get(postion).getCourse_id();
            String user_id = LibSharePreference.getUserId(getActivity());
            teachername = roomList.get(postion).getTeacher_name();
            courseName = roomList.get(postion).getCourse_name();
            teacherid = roomList.get(postion).getPhone();
            mPresenter.getC2GpRoomNum(user_id, course_id);
        });

        // A type of -1 means the course has no handout. A type of 0 opens the local copy if it
        // exists and downloads it otherwise. Any other type always downloads again.
        mC2CRoomsAdapter.setPPTListener((postion, type) -> {
            String course_url = roomList.get(postion).getCourse_url();
            String teacher_name = roomList.get(postion).getTeacher_name();
            if (-1 == type) {
                UtilToast.show(getActivity(), "当前课程暂无课件下载");
            } else {
                if (type == 0) {
                    //已下载的课件
                    String pre_fileName = course_url.substring(course_url.lastIndexOf("/") + 1);
                    // Handouts are stored under external storage at whxlive/我的讲义/<teacher name>,
                    // the same path downloadSuccess reports to the user.
                    File ufile = new File(Environment.getExternalStorageDirectory() + File.separator + "whxlive" + File.separator + "我的讲义" + File.separator + teacher_name);
                    if (!ufile.exists()) {
                        ufile.mkdir();
                    }
                    File file = new File(ufile, pre_fileName);
                    if (file.exists()) {
                        HashMap<String, String> params = new HashMap<>();
                        //阅读器风格的设置
                        params.put("style", "1");
                        //禁用对本地文件的操作
                        params.put("local", "false");
                        // Opens the file in the Tencent reader with the style and local options
                        // above; the result callback only logs.
                        QbSdk.openFileReader(getActivity(), file.getAbsolutePath(), params, s -> Log.e("valuecallback", s));
                    } else {
                        if (!TextUtils.isEmpty(teacher_name) && !TextUtils.isEmpty(course_url)) {
                            //需要下载
                            mPresenter.downloadPpt(course_url, teacher_name);
                            // The dialog is shown at once, before the first progress message
                            // arrives.
                            mProgressDialog.show();
                        } else {
                            //课件为空
                            UtilToast.show(getActivity(), "当前课程暂无课件下载");
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(teacher_name) && !TextUtils.isEmpty(course_url)) {
                        //需要下载
                        mPresenter.downloadPpt(course_url, teacher_name);
                        mProgressDialog.show();
                    } else {
                        //课件为空
                        UtilToast.show(getActivity(), "当前课程暂无课件下载");
                    }
                }
            }

        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Credentials are re-read and the list re-fetched each time the fragment starts, so
        // changes made elsewhere appear on return.
        userId = LibSharePreference.getUserId(getActivity());
        userSig = LibSharePreference.getUserSig(getActivity());
        userPhone = LibSharePreference.getUserNum(getActivity());
        mPresenter.getC2GpList(userId);
    }

    /**
     * A connected pen goes straight to login; otherwise the user chooses between pen settings and
     * skipping.
     */
    private void beforeLive(final String roomnum) {
        if (mPenClientCtrl.isConnected()) {
            //已经连接上笔，直接进入直播
            enterLives(roomnum);
        } else {
            //未连接笔，跳转到设置界面，或者略过设置，直接进入直播
            initBackDialog(roomnum);
        }
    }

    /**
     * "Connect" opens PenSettingActivity without entering the room. "Skip" enters the room.
     * Dismissing the dialog by back key or an outside tap does neither.
     */
    private void initBackDialog(final String roomnum) {
        final AlertDialog backDialog = new AlertDialog.Builder(getActivity()).create();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_end_live, null);
        backDialog.setView(view);
        backDialog.setCancelable(true);
        backDialog.setCanceledOnTouchOutside(true);
        TextView tvSure = (TextView) view.findViewById(R.id.btn_sure);
        TextView tvTitle = (TextView) view.findViewById(R.id.dialog_title);
        tvTitle.setText(R.string.pen_message_title);
        tvSure.setText(R.string.pen_message_connect);
        TextView tvCancel = (TextView) view.findViewById(R.id.btn_cancel);
        tvCancel.setText(R.string.pen_message_jump);
        backDialog.show();
        tvSure.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), PenSettingActivity.class);
            startActivity(intent);
            backDialog.dismiss();
        });

        tvCancel.setOnClickListener(v -> {
            backDialog.cancel();
            enterLives(roomnum);
        });
    }

    /**
     * The room itself is taken from the room_num field in loginSucc; this step only logs in with
     * the stored phone and signature.
     */
    private void enterLives(String room_num) {
        if (!TextUtils.isEmpty(userId)) {
            //已经登陆过
            mLoginHelper.iLiveLogin(userPhone, userSig);
        } else {
            Intent intent = new Intent();
            // With no stored user id, an implicit intent with this action is sent to reach the
            // login screen.
            intent.setAction("com.lc.Login");
            startActivity(intent);
        }
    }


    @Override
    public void showMyCourses(List<C2CLiveBean> lives) {
        // Stops the refresh spinner on every response, including empty ones, before rebuilding the
        // list.
        mSwipeRefreshLayout.setRefreshing(false);
        roomList.clear();
        if (lives != null && lives.size() > 0) {
            empty_layout.setVisibility(View.GONE);
            for (C2CLiveBean item : lives) {
                roomList.add(item);
            }
        } else {
            empty_layout.setVisibility(View.VISIBLE);
        }

        mC2CRoomsAdapter.notifyDataSetChanged();
    }

    @Override
    public void showRoomNum(String roomnum) {
        // Stored before validation. An empty value means the teacher has not entered the room yet,
        // and "-1" means the network is unavailable.
        room_num = roomnum;
        if (TextUtils.isEmpty(roomnum)) {
            Util.showToast(getActivity(), "当前教师还未进入教室，请耐心等待");
        } else if ("-1".equals(roomnum)) {
            Util.showToast(getActivity(), "网络不可用");
        } else {
            beforeLive(roomnum);
        }
    }

    @Override
    public void downloadProgress(float progress) {
        if (mProgressDialog != null) {
            Message msg = Message.obtain();
            msg.what = 1;
            // A fraction such as 0.456 becomes 45; the cast truncates rather than rounds.
            msg.arg1 = (int) (progress * 100);
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void downloadSuccess() {
        Message msg = Message.obtain();
        msg.what = 2;
        // The dialog stays open two more seconds after success before it is dismissed and the rows
        // refreshed.
        mHandler.sendMessageDelayed(msg, 2000);

        UtilToast.show(getActivity(), "下载成功!您可以到" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/whxlive/我的讲义 中查找对应讲义");
    }

    @Override
    public void downloadFailed(String errorMsg) {
        // Dropping queued progress messages first keeps a late what-1 message from reopening the
        // dialog after this dismissal.
        mHandler.removeMessages(1);
        mHandler.sendEmptyMessage(2);
        UtilToast.show(getActivity(), "下载失败，请重试");
    }

    @Override
    public void onRefresh() {
        // Refresh uses the userId loaded in the last onStart.
        mPresenter.getC2GpList(userId);
    }

    @Override
    public void onDestroy() {
        // Lets the presenter release its resources before the fragment itself is torn down.
        mPresenter.onDestory();
        super.onDestroy();
    }

    @Override
    public void loginSucc() {
        //登陆成功，进入直播
        Intent intent = new Intent(getActivity(), LiveActivity.class);
        // Writes the room number, parsed from room_num, into both MySelfInfo and CurLiveInfo along
        // with the host name and id. These values are set before LiveActivity starts, and course
        // type 6 is passed as an extra.
        MySelfInfo.getInstance().setIdStatus(0);
        MySelfInfo.getInstance().setJoinRoomWay(false);
        MySelfInfo.getInstance().setMyRoomNum(Integer.parseInt(room_num));
        CurLiveInfo.setRoomNum(Integer.parseInt(room_num));
        CurLiveInfo.setHostName(teachername);
        CurLiveInfo.setHostID(teacherid);
        intent.putExtra("course_type", 6);
        intent.putExtra("course_name", courseName);
        getActivity().startActivity(intent);
    }

    @Override
    public void loginFail(String module, int errCode, String errMsg) {
        // Shows the login helper's error message with a retry prompt appended; the user retries by
        // tapping enter again.
        UtilToast.show(getActivity(), errMsg + "请重试");
    }
}
