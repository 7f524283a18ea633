/*
 * Binds one-to-one lesson records to list rows, choosing each row's icons and texts from the
 * lesson's times, courseware state and review flag. The constructor starts a server-time request
 * whose result is kept in curr_long. getView reads that value on every bind and passes it to
 * initcontent, which picks a finished, open or upcoming state and sets the shared canEnter flag
 * that getView checks right after. Taps on the courseware and enter icons go to the PPTListener
 * and EnterListener the owner registers, while the review icon opens the evaluation screen itself.
 */
package com.calravia.stu.livelib.adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calravia.stu.R;
import com.calravia.stu.app.LibSharePreference;
import com.calravia.stu.model.Impl.ServerTimeImpl;
import com.calravia.stu.model.bean.C2CLiveBean;
import com.calravia.stu.model.bean.SStageBean;
import com.calravia.stu.model.bean.SSubjectBean;
import com.calravia.stu.ui.activities.OtoMyTeacherEvaluateActivity;
import com.calravia.stu.utils.ConvertUtils;
import com.calravia.stu.utils.RxUtil;
import com.calravia.stu.utils.TimeUtils;
import com.fenrilio.helper.util.UtilToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class C2CRoomsAdapter extends ArrayAdapter<C2CLiveBean> {

    private int resourceId;
    private static String TAG = "LiveShowAdapter";
    private PPTListener mPPTListener;
    private EnterListener mEnterListener;
    private Activity mActivity;
    /**
     * Written by initcontent during each bind and read later in the same getView call, so at any
     * moment it only describes the row being bound.
     */
    private boolean canEnter;
    private ServerTimeImpl impl;
    private long curr_long;

    public C2CRoomsAdapter(Activity activity, int id, ArrayList<C2CLiveBean> objects) {
        super(activity, id, objects);
        resourceId = id;
        mActivity = activity;
        impl = new ServerTimeImpl();
        // Fetches server time once, when the adapter is built. On error it falls back to the
        // device clock. Until either callback runs, curr_long stays 0, so every row lands in the
        // not-yet-started branch of initcontent; the rows are bound again once either has run.
        impl.getServerTime().compose(RxUtil.rxScheduleHelper()).doAfterTerminate(this::notifyDataSetChanged).subscribe(s -> curr_long = TimeUtils.string2Millis(s), t -> curr_long = TimeUtils.getNowTimeMills());
    }

    public void setEnterListener(EnterListener enterListener) {
        mEnterListener = enterListener;
    }

    public void setPPTListener(PPTListener PPTListener) {
        mPPTListener = PPTListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row reuses the holder kept as its tag, while a new row looks up its views
        // once and stores the holder on itself.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_myclass_live, null);
            holder = new ViewHolder();
            holder.tvHostName = (TextView) convertView.findViewById(R.id.item_tv_myclass_name);
            holder.tvLiveTime = (TextView) convertView.findViewById(R.id.item_tv_myclass_time);
            holder.tvLiveDate = (TextView) convertView.findViewById(R.id.item_tv_myclass_year);
            holder.tvClassType = (TextView) convertView.findViewById(R.id.item_tv_myclass_classkind);
            holder.tvClassGrade = (TextView) convertView.findViewById(R.id.item_tv_myclass_grade);
            holder.tvLivePrice = (TextView) convertView.findViewById(R.id.item_tv_myclass_classnum);

            holder.imgPpt = (ImageView) convertView.findViewById(R.id.item_ppt);
            holder.imgHosturl = (ImageView) convertView.findViewById(R.id.item_iv_myclass_icon);
            holder.imgRecorder = (ImageView) convertView.findViewById(R.id.item_lookrecoder);
            holder.imgEval = (ImageView) convertView.findViewById(R.id.item_evaluate);
            holder.imgEnterRoom = (ImageView) convertView.findViewById(R.id.item_enterroom);
            holder.imgDone = (ImageView) convertView.findViewById(R.id.item_iv_myclass_done);
            convertView.setTag(holder);
        }
        // A value of -1 means there is no courseware URL, 0 means the file is already saved
        // locally and 1 means it still has to be downloaded; the listener receives this code.
        int ppttype = -1;
        C2CLiveBean data = getItem(position);
        //课件
        String ppturl = data.getCourse_url();
        if (TextUtils.isEmpty(ppturl)) {
            holder.imgPpt.setImageResource(R.mipmap.ppt_watch_unable);
        } else {
            // This is the local folder for each teacher under external storage, and it is created
            // here, during binding, if it does not yet exist.
            String filePath = Environment.getExternalStorageDirectory() + File.separator + "whxlive" + File.separator + "我的讲义" + File.separator + data.getTeacher_name();
            File file = new File(filePath);
            if (!file.exists()) {
                file.mkdir();
            }
            // The file name is the text after the last slash, so 'docs/unit1.pdf' gives
            // 'unit1.pdf'; with no slash, lastIndexOf returns -1 and the whole URL is used.
            String pre_fileName = ppturl.substring(ppturl.lastIndexOf("/") + 1);
            if (new File(filePath, pre_fileName).exists()) {
                holder.imgPpt.setImageResource(R.mipmap.ppt_watch_enable);
                ppttype = 0;
            } else {
                holder.imgPpt.setImageResource(R.mipmap.ppt_download);
                ppttype = 1;
            }
        }
        // Copied into an effectively final local so the lambda can capture it.
        int finalPpttype = ppttype;
        // A PPTListener must be set before the icon is tapped, since the click calls it without a
        // null check.
        holder.imgPpt.setOnClickListener(v -> mPPTListener.download(position, finalPpttype));
        //评价
        String type = data.getS_review_flag();
        Log.e(TAG, "s_review: " + data.getS_review_flag());
        // A flag of '0' and a missing flag both show the enabled icon; any other value shows the
        // disabled one.
        if (type != null) {
            if (type.equals("0"))
                holder.imgEval.setImageResource(R.mipmap.evaluate_enable);
            else
                holder.imgEval.setImageResource(R.mipmap.evaluate_unable);
        } else
            holder.imgEval.setImageResource(R.mipmap.evaluate_enable);
        //时间
        String starttime = data.getPut_starttime();
        String endtime = data.getPut_endtime();
        // The start time is read as a 'yyyy-MM-dd HH:mm' string of at least 16 characters:
        // characters 11 to 16 give the clock time and characters 0 to 10 give the date.
        String start = starttime.substring(11, 16);
        if (!TextUtils.isEmpty(endtime)) {
            String end = endtime.substring(11, 16);
            holder.tvLiveTime.setText(start + "-" + end);
        } else
            holder.tvLiveTime.setText(start);
        String year = starttime.substring(0, 10);
        holder.tvLiveDate.setText(year);
        //没有结束时间时按90分钟计
        long start_long = TimeUtils.string2Millis(starttime);
        long end_long;
        // The fallback adds 90 * 60 * 1000L = 5,400,000 ms, and the L keeps the product in long
        // arithmetic.
        if (!TextUtils.isEmpty(endtime))
            end_long = TimeUtils.string2Millis(endtime);
        else end_long = start_long + 90 * 60 * 1000L;
        //是否可进入
        initcontent(holder, curr_long, start_long, end_long);

        //回放（隐藏）
        holder.imgRecorder.setVisibility(View.GONE);
        //host
        holder.tvHostName.setText("" + data.getTeacher_name());

        //课程价格
        if (TextUtils.isEmpty(data.getTeacher_money())) {
            // A non-empty teacher_money takes priority; otherwise discount_money is shown, and
            // string concatenation prints it as 'null' if the getter returns null.
            holder.tvLivePrice.setText("共" + data.getDiscount_money() + "元");
        } else if (!TextUtils.isEmpty(data.getTeacher_money())) {
            holder.tvLivePrice.setText("共" + data.getTeacher_money() + "元");
        }
        //类型
        String coursename = data.getCourse_name();
        // An empty or null course name falls back to a fixed label.
        if (TextUtils.isEmpty(coursename))
            coursename = "【状元1对1】";
        holder.tvClassType.setText(coursename);
        //头像
        String header = data.getTeacher_avatar();
        ConvertUtils.showCircleIcon(holder.imgHosturl, header, mActivity);
        //年级
        List<SSubjectBean> subList = LibSharePreference.getSubjects(mActivity);
        List<SStageBean> stageList = LibSharePreference.getStages(mActivity);
        // With no subject ids, the row shows the record's own grade and subject names; otherwise
        // the ids are looked up in the subject and stage lists stored in LibSharePreference.
        if (TextUtils.isEmpty(data.getSubject_ids())) {
            holder.tvClassGrade.setText(data.getGrade_name() + " " + data.getSubject_name());
        } else {
            String[] subjectIds = data.getSubject_ids().split(",");
            // Stage ids are read only in this branch and must be non-null here, because split is
            // called on them directly.
            String[] satageIds = data.getStage_ids().split(",");
            StringBuilder builder1 = new StringBuilder();
            for (int i = 0; i < subjectIds.length; i++) {
                for (int s = 0; s < subList.size(); s++) {
                    // Ids are compared as text, so '' + getId() turns each id into a string, and
                    // ids with no match add nothing. For example, subjects '2,5' matching A and B
                    // plus stage '1' matching C give 'A B /C '.
                    if (subjectIds[i].equals("" + subList.get(s).getId()))
                        builder1.append(subList.get(s).getSubject_name() + " ");
                }
            }
            builder1.append("/");
            for (int i = 0; i < satageIds.length; i++) {
                for (int s = 0; s < stageList.size(); s++) {
                    if (satageIds[i].equals("" + stageList.get(s).getId()))
                        builder1.append(stageList.get(s).getStage_name() + " ");
                }
            }
            holder.tvClassGrade.setText(builder1.toString());
        }
        //评价
        holder.imgEval.setOnClickListener(v -> {
            // type is the flag read at bind time, so a null flag makes the tap do nothing even
            // though the enabled icon is shown.
            if (type != null) {
                if (type.equals("0")) {
                    // Hands over the teacher and course fields under these extra keys, with type
                    // fixed to 'oto'.
                    Intent intent = new Intent(mActivity, OtoMyTeacherEvaluateActivity.class);
                    Log.e(TAG, "onclick: name" + data.getTeacher_name() + position);
                    intent.putExtra("name", data.getTeacher_name());
                    intent.putExtra("avatar", data.getTeacher_avatar());
                    intent.putExtra("sex", data.getSex());
                    intent.putExtra("type", "oto");
                    intent.putExtra("stage_ids", data.getStage_ids());
                    intent.putExtra("subject_ids", data.getSubject_ids());
                    intent.putExtra("course_id", data.getCourse_id());
                    mActivity.startActivity(intent);
                } else {
                    UtilToast.show(mActivity, "已评价");
                }
            }
        });
        //进入教室
        if (canEnter) {
            holder.imgEnterRoom.setOnClickListener(v -> {
                mEnterListener.enter(position);
            });
        }
        return convertView;
    }


    /**
     * The curr_long parameter shadows the field of the same name. For example, with a start of
     * 10:00 and an end of 11:30, a time of 11:30 or later counts as finished. A time of 09:56 is
     * past the 09:55 threshold and gets the enabled enter icon, while 09:50 gets the disabled one.
     */
    private void initcontent(ViewHolder holder, long curr_long, long start_long, long end_long) {
        if (curr_long >= end_long) {
            //显示回放
            holder.imgRecorder.setImageResource(R.mipmap.watchrecoder_unable);
            //隐藏进入
            holder.imgEnterRoom.setVisibility(View.GONE);
            //恢复评价
            holder.imgEval.setVisibility(View.VISIBLE);
            //显示回放
            holder.imgRecorder.setVisibility(View.VISIBLE);
            //显示完成
            holder.imgDone.setVisibility(View.VISIBLE);

            // Finished lessons show the done mark and the review icon and hide the enter icon.
            canEnter = false;
        } else if (curr_long > (start_long - 5 * 60 * 1000)) {
            //进入真实教室
            holder.imgEnterRoom.setVisibility(View.VISIBLE);
            //回放隐藏
            holder.imgRecorder.setVisibility(View.GONE);
            //评价隐藏
            holder.imgEval.setVisibility(View.GONE);
            //隐藏完成
            holder.imgDone.setVisibility(View.GONE);
            holder.imgEnterRoom.setImageResource(R.mipmap.enterroom_enable);
            canEnter = true;
        } else {
            //进入真实教室
            holder.imgEnterRoom.setVisibility(View.VISIBLE);
            //回放隐藏
            holder.imgRecorder.setVisibility(View.GONE);
            //评价隐藏
            holder.imgEval.setVisibility(View.GONE);
            //隐藏完成
            holder.imgDone.setVisibility(View.GONE);
            holder.imgEnterRoom.setImageResource(R.mipmap.enterroom_unable);
            canEnter = true;
        }
    }

    /**
     * Holds the views of one row, so binding does not call findViewById again on a recycled row.
     */
    private class ViewHolder {
        TextView tvLiveTime;
        TextView tvLiveDate;
        TextView tvClassType;
        TextView tvClassGrade;
        TextView tvLivePrice;
        TextView tvHostName;

        ImageView imgHosturl;
        ImageView imgPpt; //课件
        ImageView imgRecorder; //回放
        ImageView imgEval;  //评价
        ImageView imgEnterRoom;  //进入
        ImageView imgDone;
    }

    /**
     * Receives the row position and the courseware code worked out in getView (-1, 0 or 1).
     */
    public interface PPTListener {
        void download(int pos, int pptType);

    }

    /**
     * Receives the position of the row whose enter icon was tapped.
     */
    public interface EnterListener {
        void enter(int pos);
    }
}
