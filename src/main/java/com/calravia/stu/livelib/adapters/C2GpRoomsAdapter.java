/*
 * Binds a list of scheduled live lessons to rows, one lesson per row, and sets each row's icons
 * from the lesson's times, review flag and handout file. The constructor fetches server time once
 * and stores it in curr_long. getView reads curr_long and hands it to initContent, which picks one
 * of three states: ended, enterable or not yet open. initContent also sets the adapter-wide
 * canEnter flag, and getView reads that flag right after the call. Taps on the handout icon and
 * the enter icon go to the listeners set from outside, so both listeners must be set before the
 * user taps those icons.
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

public class C2GpRoomsAdapter extends ArrayAdapter<C2CLiveBean> {
    private int resourceId;
    /**
     * Log tag shared by every debug message in getView.
     */
    private static String TAG = "C2CLiveShowAdapter";
    private String mClasstype;
    private EnterListener mEnterListener;
    private PPTListener mPPTListener;
    private boolean canEnter;
    private Activity mActivity;
    private ServerTimeImpl impl;
    /**
     * Server time in epoch milliseconds, written once by the constructor's subscription. It is
     * read for every row bound after that.
     */
    private long curr_long;

    public void setEnterListener(EnterListener enterListener) {
        mEnterListener = enterListener;
    }

    public void setPPTListener(PPTListener PPTListener) {
        mPPTListener = PPTListener;
    }

    public interface EnterListener {
        /**
         * Receives the adapter position of the row whose enter icon was tapped.
         */
        void enter(int position);
    }

    public interface PPTListener {
        /**
         * pptType is -1 when the lesson has no handout URL, 0 when the file is already on disk and
         * 1 when it must be downloaded.
         */
        void download(int position, int pptType);
    }

    public C2GpRoomsAdapter(Activity activity, int resource, ArrayList<C2CLiveBean> objects) {
        super(activity, resource, objects);
        resourceId = resource;
        mActivity = activity;
        impl = new ServerTimeImpl();
        // The server time arrives asynchronously. Until it does, curr_long stays 0, so rows bound
        // earlier take the "before start" branch of initContent and are bound again once it is in.
        // On error the device clock is used instead.
        impl.getServerTime().compose(RxUtil.rxScheduleHelper())
                .doAfterTerminate(this::notifyDataSetChanged)
                .subscribe(s -> curr_long = TimeUtils.string2Millis(s),
                        t -> curr_long = TimeUtils.getNowTimeMills());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows carry their ViewHolder in the view tag, so the findViewById lookups below
        // run only for newly inflated rows.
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

        final int finalPostion = position;
        final C2CLiveBean data = getItem(position);
        int ppttype = -1;//-1 已不在服务器 0本地有文件 1需下载
        String ppturl = data.getCourse_url();
        if (TextUtils.isEmpty(ppturl)) {
            holder.imgPpt.setImageResource(R.mipmap.ppt_watch_unable);
        } else {
            // Handouts are looked up in a per-teacher folder under external storage. mkdir creates
            // only the last folder level, and this check runs on every bind.
            String filePath = Environment.getExternalStorageDirectory() + File.separator + "whxlive" + File.separator + "我的讲义" + File.separator + data.getTeacher_name();
            File file = new File(filePath);
            if (!file.exists()) file.mkdir();
            String pre_fileName = ppturl.substring(ppturl.lastIndexOf("/") + 1);
            if (new File(filePath, pre_fileName).exists()) {
                holder.imgPpt.setImageResource(R.mipmap.ppt_watch_enable);
                ppttype = 0;
            } else {
                holder.imgPpt.setImageResource(R.mipmap.ppt_download);
                ppttype = 1;
            }
        }

        // Copied into an effectively final local so the click lambda captures this row's value.
        int finalPpttype = ppttype;
        holder.imgPpt.setOnClickListener(v -> mPPTListener.download(finalPostion, finalPpttype));
        String type = data.getT_review_flag();
        Log.e(TAG, "t_review: " + data.getT_review_flag());
        // A null flag is drawn the same as "0", as not yet evaluated.
        if (type != null) {
            if (type.equals("0")) {
                holder.imgEval.setImageResource(R.mipmap.evaluate_enable);
            } else {
                //已评价
                holder.imgEval.setImageResource(R.mipmap.evaluate_unable);
            }
        } else {
            holder.imgEval.setImageResource(R.mipmap.evaluate_enable);
        }

        String starttime = data.getPut_starttime();
        String endtime = data.getPut_endtime();
        // Assumes the layout yyyy-MM-dd HH:mm:ss. Characters 11 to 15 give HH:mm, and characters 0
        // to 9 give the date. A shorter string throws StringIndexOutOfBoundsException.
        String start = starttime.substring(11, 16);
        if (!TextUtils.isEmpty(endtime)) {
            String end = endtime.substring(11, 16);
            holder.tvLiveTime.setText(start + "-" + end);
        } else {
            holder.tvLiveTime.setText(start);
        }
        String year = starttime.substring(0, 10);
        holder.tvLiveDate.setText(year);

        long start_long = TimeUtils.string2Millis(starttime);
        long end_long;
        if (!TextUtils.isEmpty(endtime)) {
            end_long = TimeUtils.string2Millis(endtime);
        } else {
            // no end time: assume a 90-minute lesson
            end_long = start_long + 60 * 90 * 1000;
        }

        // Must run before the canEnter check near the end of this method, because it sets canEnter
        // for this row.
        initContent(holder, curr_long, start_long, end_long);

        holder.imgRecorder.setVisibility(View.GONE);
        holder.tvHostName.setText("" + data.getTeacher_name());
        // Prefers teacher_money and falls back to discount_money when it is empty. The else-if
        // condition is always true whenever it is reached.
        if (TextUtils.isEmpty(data.getTeacher_money())) {
            holder.tvLivePrice.setText("共" + data.getDiscount_money() + "元");
        } else if (!TextUtils.isEmpty(data.getTeacher_money())) {
            holder.tvLivePrice.setText("共" + data.getTeacher_money() + "元");
        }

        String coursename = data.getCourse_name();
        if (TextUtils.isEmpty(coursename)) {
            coursename = "【状元1对1】";
        }

        holder.tvClassType.setText(coursename);
        String header = data.getTeacher_avatar();
        ConvertUtils.showCircleIcon(holder.imgHosturl, header, mActivity);

        List<SSubjectBean> subList = LibSharePreference.getSubjects(mActivity);
        List<SStageBean> stageList = LibSharePreference.getStages(mActivity);

        // Without subject ids, the row shows the plain grade and subject names from the lesson.
        if (TextUtils.isEmpty(data.getSubject_ids())) {
            holder.tvClassGrade.setText(data.getGrade_name() + " " + data.getSubject_name());
        } else {
            // Each comma-separated id is compared with the string form of the ids in the cached
            // subject and stage lists. Ids with no match are skipped. For subject ids "2,5" where
            // only 2 is cached, the text is that one subject's name, a space, "/", then the
            // matching stage names.
            String[] subjectIds = data.getSubject_ids().split(",");
            String[] satageIds = data.getStage_ids().split(",");
            StringBuilder builder1 = new StringBuilder();
            int i, j;
            for (i = 0; i < subjectIds.length; i++) {
                for (j = 0; j < subList.size(); j++) {
                    if (subjectIds[i].equals(subList.get(j).getId() + "")) {
                        builder1.append(subList.get(j).getSubject_name() + " ");
                    }
                }
            }
            builder1.append("/");
            for (i = 0; i < satageIds.length; i++) {
                for (j = 0; j < stageList.size(); j++) {
                    if (satageIds[i].equals(stageList.get(j).getId() + "")) {
                        builder1.append(stageList.get(j).getStage_name() + " ");
                    }
                }
            }
            holder.tvClassGrade.setText(builder1.toString());
        }
        Log.e(TAG, "subject: " + data.getSubject_ids());


        holder.imgEval.setOnClickListener(v -> {
            // A null flag shows the enabled image, but tapping it does nothing. Only "0" opens the
            // evaluation screen with the teacher and course extras. Any other value shows a toast.
            if (type != null) {
                if (type.equals("0")) {
                    Intent intent = new Intent(mActivity, OtoMyTeacherEvaluateActivity.class);
                    Log.e(TAG, "onclick: name" + data.getTeacher_name() + "position" + finalPostion);
                    intent.putExtra("name", data.getTeacher_name());
                    intent.putExtra("avatar", data.getTeacher_avatar());
                    intent.putExtra("sex", data.getSex());
                    intent.putExtra("type", "ctc");
                    intent.putExtra("garde_name", data.getGrade_name());
                    intent.putExtra("subject_name", data.getSubject_name());
                    intent.putExtra("course_id", data.getCourse_id());
                    mActivity.startActivity(intent);
                } else {
                    UtilToast.show(mActivity, "已评价");
                }
            }
        });

        // Reads the canEnter value that initContent just set for this row. The listener is
        // attached in both the enterable and not-yet-open states, since each sets canEnter true.
        // When canEnter is false, any listener already on a recycled view is left in place.
        if (canEnter) holder.imgEnterRoom.setOnClickListener(v -> mEnterListener.enter(finalPostion));

        return convertView;
    }

    /**
     * Picks the row state from three times in epoch milliseconds. At or after the end, the row
     * shows the done badge and the evaluate and recorder icons, and hides the enter icon.
     */
    private void initContent(ViewHolder holder, long curr_long, long start_long, long end_long) {
        if (curr_long >= end_long) {
            holder.imgRecorder.setImageResource(R.mipmap.watchrecoder_unable);
            holder.imgEnterRoom.setVisibility(View.GONE);
            holder.imgEval.setVisibility(View.VISIBLE);
            holder.imgRecorder.setVisibility(View.VISIBLE);
            holder.imgDone.setVisibility(View.VISIBLE);
            canEnter = false;
        } else if (curr_long > start_long - 5 * 60 * 1000) {
            // room can be entered from 5 minutes before start
            holder.imgEnterRoom.setVisibility(View.VISIBLE);
            holder.imgRecorder.setVisibility(View.GONE);
            holder.imgEval.setVisibility(View.GONE);
            holder.imgDone.setVisibility(View.GONE);
            holder.imgEnterRoom.setImageResource(R.mipmap.enterroom_enable);
            canEnter = true;
        } else {
            holder.imgEnterRoom.setVisibility(View.VISIBLE);
            holder.imgRecorder.setVisibility(View.GONE);
            holder.imgEval.setVisibility(View.GONE);
            holder.imgDone.setVisibility(View.GONE);
            holder.imgEnterRoom.setImageResource(R.mipmap.enterroom_unable);
            canEnter = true;
        }
    }

    /**
     * Holds one row's views so that recycled rows skip the lookups.
     */
    private class ViewHolder {
        TextView tvLiveTime;
        TextView tvLiveDate;
        TextView tvHostName;
        TextView tvLivePrice;
        TextView tvClassType;
        TextView tvClassGrade;

        ImageView imgDone;
        ImageView imgHosturl;
        ImageView imgPpt;
        ImageView imgRecorder;
        ImageView imgEval;
        ImageView imgEnterRoom;
    }
}
