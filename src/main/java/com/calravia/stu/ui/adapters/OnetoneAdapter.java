/*
 * Fills a list of teachers for one-to-one courses and reports taps on each row's follow icon to a
 * listener. getView reuses a recycled row through the OneHolder in its tag. It writes the avatar,
 * name, teaching years and hours, subjects, up to three grades, follow state and price from the
 * TeachersBean at that position. Subject and grade ids are turned into names through lists cached
 * in LibSharePreference, and follow state comes from the saved collect ids. setData must run
 * before the adapter is shown, and setAttentionListener before any follow icon is tapped.
 */
package com.calravia.stu.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calravia.stu.R;
import com.calravia.stu.app.LibSharePreference;
import com.calravia.stu.model.bean.SGradeBean;
import com.calravia.stu.model.bean.SSubjectBean;
import com.calravia.stu.model.bean.TeachersBean;
import com.calravia.stu.utils.ConvertUtils;

import java.util.List;

/**
 * 1v1课程的适配器
 */
public class OnetoneAdapter extends BaseAdapter {
    private Context mContext;
    private List<TeachersBean> list;
    private OnAttentionListener mAttentionListener;
    /**
     * Overwritten on every getView, so it holds the state of the most recently bound row; clicks
     * use each row's own copy instead.
     */
    boolean isCollected = false;

    public interface OnAttentionListener{
        /**
         * Receives the row's follow state as it was when the row was bound (true if already
         * followed), together with the row's position.
         */
        void attention(boolean isCollected, int pos);
    }


    public void setAttentionListener(OnAttentionListener attentionListener){
        this.mAttentionListener = attentionListener;
    }

    /**
     * Only replaces the list reference and issues no notifyDataSetChanged, so a list already on
     * screen refreshes only when the caller triggers it.
     */
    public void setData(List<TeachersBean> lists) {
        this.list = lists;
    }

    public OnetoneAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OneHolder oneHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_onetone, parent, false);
            oneHolder = new OneHolder(convertView);
            convertView.setTag(oneHolder);
        } else {
            oneHolder = (OneHolder) convertView.getTag();
        }

        TeachersBean bean = list.get(position);
        ConvertUtils.showCircleIcon(oneHolder.teacherHead, bean.getTeacher_avatar(), mContext);
        oneHolder.tvTeacherName.setText(bean.getTeacher_name());
        String teachtime = bean.getTeach_time();
        String totalhours = bean.getTotal_hours();
        // Missing teaching years or total hours are shown as 0; for example, an empty teach_time
        // with total_hours "40" reads "0年教龄/共授课40小时".
        if (TextUtils.isEmpty(teachtime)) {
            teachtime = "0";
        }
        if (TextUtils.isEmpty(totalhours)) {
            totalhours = "0";
        }
        oneHolder.tvTeachTime.setText(teachtime + "年教龄/共授课" + totalhours + "小时");

        // Each comma-separated id is compared as text with every cached subject id. For "2,5" the
        // result is a leading space followed by the names for ids 2 and 5, each with a trailing
        // space. Ids with no cached match are skipped.
        String[] subs = bean.getSubject_ids().split(",");
        List<SSubjectBean> subList = LibSharePreference.getSubjects(mContext);
        StringBuilder sbSubject = new StringBuilder();
        sbSubject.append(" ");
        for (int i = 0; i < subs.length; i++) {
            for (int j = 0; j < subList.size(); j++) {
                if (subs[i].equals(subList.get(j).getId() + "")) {
                    sbSubject.append(subList.get(j).getSubject_name() + " ");
                }
            }
        }
        oneHolder.tvTeachSubject.setText(sbSubject.toString());
        /*最多展示3个年级*/
        String grades = bean.getGrade_ids();
        StringBuilder sb = new StringBuilder();
        sb.append(" ");
        String[] gradeArr = grades.split(",");
        List<SGradeBean> glist = LibSharePreference.getGrades(mContext);
        // With more than three grade ids, only the first three are looked up and 等 is appended, so
        // "1,2,3,4" shows three names and then 等. With three or fewer ids, all are looked up and
        // no suffix is added.
        if (gradeArr.length > 3) {
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < glist.size(); j++) {
                    if (gradeArr[i].equals(glist.get(j).getId() + "")) {
                        sb.append(glist.get(j).getGrade_name() + " ");
                    }
                }
            }
            sb.append("等");
        } else {
            for (int i = 0; i < gradeArr.length; i++) {
                for (int j = 0; j < glist.size(); j++) {
                    if (gradeArr[i].equals(glist.get(j).getId() + "")) {
                        sb.append(glist.get(j).getGrade_name() + " ");
                    }
                }
            }
        }
        oneHolder.tvTeachGrade.setText(sb.toString());
        String[] collects = LibSharePreference.getCollects(mContext);
        // Without a stored user id, the saved collects are ignored and every row shows the
        // unfollowed icon.
        if (TextUtils.isEmpty(LibSharePreference.getUserId(mContext))) {
            collects = null;
        }

        // 当前条目是否已收藏
        boolean collected = false;
        // The icon is reset first because a recycled row may still show a previous teacher's
        // followed icon.
        oneHolder.ivAttention.setImageResource(R.mipmap.mycollect_attention);
        if (collects != null) {
            for (int i = 0; i < collects.length; i++) {
                if (("" + bean.getId()).equals(collects[i])) {
                    collected = true;
                    oneHolder.ivAttention.setImageResource(R.mipmap.mycollect_attentioned);
                }
            }
        }
        isCollected = collected;
        // The lambda needs a final copy, and this copy keeps each row's own state; the click also
        // passes the position this row was bound at.
        final boolean itemCollected = collected;

        oneHolder.rtTeachRating.setVisibility(View.GONE);
        oneHolder.ivAttention.setOnClickListener(v -> {
            // 点击收藏
            mAttentionListener.attention(itemCollected, position);
        });

        String teachmoney = bean.getTeacher_money();
        if (TextUtils.isEmpty(teachmoney)) {
            teachmoney = "999";
        }
        oneHolder.tvMoney.setText(teachmoney);
        return convertView;
    }


    static class OneHolder {
        @BindView(R.id.item_teachhead_one)
        ImageView teacherHead;
        @BindView(R.id.item_teachname_one)
        TextView tvTeacherName;
        @BindView(R.id.item_teachtime_one)
        TextView tvTeachTime;
        @BindView(R.id.item_teachsubject_one)
        TextView tvTeachSubject;
        @BindView(R.id.item_teachgrade_one)
        TextView tvTeachGrade;
        @BindView(R.id.item_rating_one)
        RatingBar rtTeachRating;
        @BindView(R.id.item_attention_one)
        ImageView ivAttention;
        @BindView(R.id.item_money_one)
        TextView tvMoney;

        public OneHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
