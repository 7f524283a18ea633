/*
 * Lists the signed-in user's one-to-one live courses, lets the user open or download each course's
 * handout, and sends the user into a course's live room. onStart and pull-to-refresh ask
 * LiveListPresenter for the list, and showMyCourses refills roomList, which the adapter reads. An
 * enter tap asks for a room number; showRoomNum checks it, beforeLive checks the pen connection,
 * enterLives logs into the live SDK, and loginSucc stores the room and host before starting
 * LiveActivity. Download callbacks post messages to mHandler, which drives one reused progress
 * dialog.
 */
package com.calravia.stu.livelib.views;

import android.content.DialogInterface;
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
import com.calravia.stu.livelib.adapters.C2CRoomsAdapter;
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
 * Acts as the callback target for the presenter (LiveListView), the swipe gesture and LoginHelper
 * (LoginView).
 */
public class C2CLivesFragment extends Fragment implements LiveListView,SwipeRefreshLayout.OnRefreshListener,LoginView {
    private ListView mLiveList;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private AlertDialog mProgressDialog;//下载时提供进度的弹窗
    private View progressView;//进度条view
    private TextView tvProgress;//下载提示

    private C2CRoomsAdapter mC2CRoomsAdapter;
    private LiveListPresenter mPresenter;

    private ImageView emtpyImg;
    private RelativeLayout empty_layout;
    private SeekBar seekProgress;
    private PenClientCtrl mPenClientCtrl;

    /**
     * The adapter is built on this same list instance, so clearing and refilling it and then
     * calling notifyDataSetChanged updates the rows. The positions passed to the adapter listeners
     * index into it.
     */
    private ArrayList<C2CLiveBean> roomList = new ArrayList<C2CLiveBean>();
    private String userId,userSig,userPhone;
    /**
     * Sent as strings on every load and refresh, so each request asks for the same 0 to 50 window.
     */
    private int start = 0;
    private int end = 50;
    private LoginHelper mLoginHelper;
    /**
     * Only room_num starts as an empty string. teachername and teacherId stay null until the first
     * enter tap.
     */
    private String teachername,teacherId,room_num = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_livelist, container, false);
        // Both helpers take this fragment as the object they report back to.
        mPresenter = new LiveListPresenter(this);
        mLoginHelper = new LoginHelper(getActivity(),this);
        mPenClientCtrl =  PenClientCtrl.getInstance(getActivity().getApplicationContext());

        mLiveList = (ListView) view.findViewById(R.id.live_list);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout_list);
        empty_layout = (RelativeLayout) view.findViewById(R.id.empty_layout);
        emtpyImg = (ImageView)view.findViewById(R.id.empty_img);

        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_bright),
                getResources().getColor(android.R.color.holo_green_light),
                getResources().getColor(android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_red_light));
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mC2CRoomsAdapter = new C2CRoomsAdapter(getActivity(),R.layout.item_myclass_live,roomList);
        mLiveList.setAdapter(mC2CRoomsAdapter);
        // Tapping the empty-state image closes the host activity.
        emtpyImg.setOnClickListener(v->getActivity().finish());
        empty_layout.setVisibility(View.GONE);
        // item is the row position. Teacher name and phone are saved because the room lookup
        // answers later, through showRoomNum, and loginSucc reads them after that.
        mC2CRoomsAdapter.setEnterListener((item)->{
            String course_id = roomList.get(item).getCourse_id();
            String user_id = LibSharePreference.getUserId(getActivity());
            teachername = roomList.get(item).getTeacher_name();
            teacherId = roomList.get(item).getPhone();
            Log.e("user_id",user_id);
            Log.e("course_id",course_id);
            mPresenter.getRoomNum(user_id,course_id);


        });

        // One dialog is built once and reused for every download. Both the cancel button and
        // cancelling the dialog dismiss it and tell the presenter to stop the download.
        mProgressDialog = new AlertDialog.Builder(getActivity()).create();
        progressView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_download, null);
        tvProgress = (TextView) progressView.findViewById(R.id.tv_progress);
        seekProgress = (SeekBar) progressView.findViewById(R.id.seekBar);
        Button cancelBtn = (Button) progressView.findViewById(R.id.cancelDownload);
        cancelBtn.setOnClickListener((v)-> {
                mProgressDialog.dismiss();
                mPresenter.cancelDownLoad();

        });
        mProgressDialog.setView(progressView);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setOnCancelListener((dialog)->{
                dialog.dismiss();
                mPresenter.cancelDownLoad();
        });
        // A type of -1 means the course has no handout. A type of 0 opens the local copy if it
        // exists, or downloads it otherwise. Any other type always downloads. A missing teacher
        // name or URL shows the same no-handout toast.
        mC2CRoomsAdapter.setPPTListener((id,type) -> {
            String course_url = roomList.get(id).getCourse_url();
            String teacher_name = roomList.get(id).getTeacher_name();

            if(-1 == type){
                UtilToast.show(getActivity(),"当前课程暂无课件下载" );
            }else{
                if(type == 0){
                    //open
                    String pre_fileName = course_url.substring(course_url.lastIndexOf("/")+1);
                    File ufile=new File(Environment.getExternalStorageDirectory() + File.separator + "whxlive" + File.separator + "我的讲义" + File.separator + teacher_name);
                    if (!ufile.exists()){
                        ufile.mkdir();
                    }
                    File file = new File(ufile, pre_fileName);
                    if(file.exists()){

                        HashMap<String, String> params = new HashMap<>();
                        params.put("style", "1");
                        params.put("local", "false");
                        // Opens the file with the Tencent file reader using the style and local
                        // parameters above; the callback only logs the returned value.
                        QbSdk.openFileReader(getActivity(), file.getAbsolutePath(), params, value -> {
                            Log.e("valuecallback", (String) value);
                        });
                    }else{
                        if (!TextUtils.isEmpty(teacher_name) && !TextUtils.isEmpty(course_url)) {
                            mPresenter.downloadPpt(course_url, teacher_name);
                            mProgressDialog.show();
                        } else {
                            UtilToast.show(getActivity(),"当前课程暂无课件下载" );
                        }
                    }
                }else{
                    if (!TextUtils.isEmpty(teacher_name) && !TextUtils.isEmpty(course_url)) {
                        mPresenter.downloadPpt(course_url, teacher_name);
                        mProgressDialog.show();
                    } else {
                        UtilToast.show(getActivity(),"当前课程暂无课件下载" );
                    }
                }
            }


        });

        return view;
    }
    @Override
    public void onStart() {
        super.onStart();
        // Credentials are read again on each start, and the course list is reloaded each time the
        // fragment starts.
        userId = LibSharePreference.getUserId(getActivity());
        userSig = LibSharePreference.getUserSig(getActivity());
        userPhone = LibSharePreference.getUserNum(getActivity());

        mPresenter.getOneList(userId,start + "",end + "");

    }
    /************************************mView************************************/
    @Override
    public void showMyCourses(List<C2CLiveBean> lives) {
        // Stops the refresh spinner first. The list is cleared before copying, so a null or empty
        // result leaves no rows and shows the empty layout.
        mSwipeRefreshLayout.setRefreshing(false);
        roomList.clear();
        if (lives != null &&lives.size() > 0) {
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
        //判断房间号是否可用
        room_num = roomnum;
       if(TextUtils.isEmpty(roomnum)){

           Util.showToast(getActivity(),"当前教师还未进入教室，请耐心等待");
       }else if("-1".equals(roomnum)){
           Util.showToast(getActivity(),"网络不可用");
       }else{
           beforeLive(roomnum);
       }
    }
    private void beforeLive(String roomnum) {
        // When the pen is connected, entry goes straight ahead. Otherwise a dialog offers to
        // connect the pen or to skip.
        if(mPenClientCtrl.isConnected()){
            enterLives(roomnum);
        }else{
            initBackDialog(roomnum);
        }
    }
    private void enterLives(String room_num) {
        // 判断用户是否登录，如果没有登录，跳转到登录界面
        // 如果登录了，就登录直播SDK，成功后进入直播间
        if (!TextUtils.isEmpty(userId)) { //已登录则登录直播SDK
            mLoginHelper.iLiveLogin(userPhone,userSig);
        } else { //跳转到登录界面
            Intent intent = new Intent();
            intent.setAction("com.lc.Login");
            startActivity(intent);

        }
    }
    //书写笔未连接时弹出对话框
    private void initBackDialog(String roomnum) {
        AlertDialog backDialog = new AlertDialog.Builder(getActivity()).create();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_end_live, null);
        backDialog.setView(view);
        backDialog.setCancelable(true);
        backDialog.setCanceledOnTouchOutside(true);
        TextView tvSure = (TextView)view.findViewById(R.id.btn_sure);
        TextView tvTitle = (TextView)view.findViewById(R.id.dialog_title);
        tvTitle.setText(R.string.pen_message_title);
        tvSure.setText(R.string.pen_message_connect);
        TextView tvCancel = (TextView)view.findViewById(R.id.btn_cancel);
        tvCancel.setText(R.string.pen_message_jump);
        backDialog.show();
        // Connect opens pen settings and closes the dialog without entering the room, so the user
        // has to tap enter again afterwards.
        tvSure.setOnClickListener((v)->{
                    Intent intent = new Intent(getActivity(),
                            PenSettingActivity.class);
                    startActivity(intent);
                    backDialog.dismiss();
        });
        // Skip closes the dialog and continues into the room without the pen.
        tvCancel.setOnClickListener((v)->{
                    backDialog.cancel();
                    enterLives(roomnum);
        });
    }
    @Override
    public void downloadProgress(float percent) {
        if (mProgressDialog != null) {
            // percent is treated as a fraction and turned into a whole percentage; for example,
            // 0.375 becomes 37 because the cast truncates. It goes through mHandler so the views
            // change on the handler's thread.
            Message msg = Message.obtain();
            msg.what = 1;
            msg.arg1 = (int) (percent *100);
            mHandler.sendMessage(msg);
        }
    }
    /**
     * The handler is bound to the looper of the thread that creates the fragment. Message 1
     * carries progress, and message 2 closes the dialog and redraws the list.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The dialog is shown again on every progress update, so it reappears if it
                    // was dismissed while messages were still queued.
                    mProgressDialog.show();
                    int pro = msg.arg1;
                    tvProgress.setText("讲义正在下载中：" + pro + "%");
                    seekProgress.setProgress(pro);
                    break;
                case 2:
                    mProgressDialog.dismiss();
                    mC2CRoomsAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void downloadSuccess() {
        Message ms = Message.obtain();
        ms.what = 2;
        // The close is delayed by two seconds so the final progress stays visible. The toast tells
        // the user which folder holds the handout.
        mHandler.sendMessageDelayed(ms,2000);
        UtilToast.show(getActivity(), "下载成功!您可以到"+Environment.getExternalStorageDirectory().getAbsolutePath()+"/whxlive/我的讲义 中查找对应讲义");
    }

    @Override
    public void downloadFailed(String error) {
        // Queued progress messages are removed first, so none of them reopens the dialog after it
        // closes.
        mHandler.removeMessages(1);
        mHandler.sendEmptyMessage(2);
        UtilToast.show(getActivity(), "下载失败，请重试");
    }
    /************************************mView************************************/
    @Override
    public void onRefresh() {
        // A pull-to-refresh requests the same range; showMyCourses stops the spinner when the
        // answer arrives.
        mPresenter.getOneList(userId,start + "",end + "");
    }
    @Override
    public void onDestroy() {
        // The presenter is released before the fragment finishes its own teardown.
        mPresenter.onDestory();
        super.onDestroy();
    }
    @Override
    public void loginSucc() {
        Intent intent = new Intent(getActivity(),LiveActivity.class);
        MySelfInfo.getInstance().setIdStatus(0);
        MySelfInfo.getInstance().setJoinRoomWay(false);
        // parseInt needs room_num to be a decimal integer string; showRoomNum has already turned
        // away empty and "-1" values before login started.
        CurLiveInfo.setRoomNum(Integer.parseInt(room_num));
        MySelfInfo.getInstance().setMyRoomNum(Integer.parseInt(room_num));
        CurLiveInfo.setHostName(teachername);
        CurLiveInfo.setHostID(teacherId);
        // The course type and the display name are passed to LiveActivity as extras.
        intent.putExtra("course_type",5);
        intent.putExtra("course_name","状元1对1");
        getActivity().startActivity(intent);
    }

    @Override
    public void loginFail(String module, int errCode, String errMsg) {
        // Shows the SDK's error message with a retry prompt; the login is not retried
        // automatically.
        UtilToast.show(getActivity(),errMsg+"请重试");
    }
}
