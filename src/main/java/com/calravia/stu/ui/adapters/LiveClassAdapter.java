/*
 * Fills list rows for live classes from C2GpLivesBean entries. getView inflates a row or reuses
 * one, keeping its LCHolder in the view tag. It then writes the teacher, class name, time span,
 * both prices, a booking count and a background chosen by subject. A click on the buy image calls
 * the BuyListener with that row's position, so setBuyListener has to be called before any row can
 * be tapped.
 */
package com.calravia.stu.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calravia.stu.R;
import com.calravia.stu.model.bean.C2GpLivesBean;
import com.calravia.stu.utils.ConvertUtils;

import java.util.List;

public class LiveClassAdapter extends BaseAdapter {

    private Context mContext;
    private List<C2GpLivesBean> list;
    /**
     * Null until setBuyListener is called; the click handler calls it with no null check.
     */
    private BuyListener mBuyListener;

    public LiveClassAdapter(List<C2GpLivesBean> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    public void setBuyListener(BuyListener yuyue) {
        mBuyListener = yuyue;
    }

    @Override
    public int getCount() {
        // The list passed to the constructor must be non-null; the row count is its current size.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The ID is just the position, so it does not follow an item when the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LCHolder viewHolder = null;
        if (convertView == null) {
            // Passing the parent with false gives the row the parent's layout params without
            // attaching it; the ListView attaches it itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_liveclass, parent, false);
            viewHolder = new LCHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row already carries the holder stored in its tag in the branch above.
            viewHolder = (LCHolder) convertView.getTag();
        }

        C2GpLivesBean bean = list.get(position);
        viewHolder.tvTeacherName.setText(bean.getTeacher_name());
        // The three parts are joined with two spaces and then one space, e.g. "Course  Grade
        // Subject".
        viewHolder.tvClassname.setText(bean.getCourse_name() + "  " + bean.getGrade_name() + " " + bean.getSubject_name());
        String starttime = bean.getPut_starttime();
        String endtime = bean.getPut_endtime();
        String classyearstr = "";
        String start = "";
        // date part (first 10 chars) and hour:minute part (chars 11-16) of the timestamps
        if (!TextUtils.isEmpty(starttime)) {
            // Assumes a "YYYY-MM-DD hh:mm:ss" shape: chars 0–9 give the date and 11–15 give hh:mm.
            // A non-empty value shorter than 16 chars throws.
            classyearstr = starttime.substring(0, 10);
            start = starttime.substring(11, 16);
        }
        // Only the end's hh:mm is used, so the text reads as date, start-end, e.g. "… 2024-05-01
        // 09:00-10:30". If the start is empty, the text still carries a space and a dash before
        // the end time.
        if (!TextUtils.isEmpty(endtime)) {
            String end = endtime.substring(11, 16);
            viewHolder.tvClassTime.setText("开课时间：" + classyearstr + " " + start + "-" + end);
        } else {
            viewHolder.tvClassTime.setText("开课时间：" + classyearstr + " " + start);
        }
        ConvertUtils.showCircleIcon(viewHolder.ivHead, bean.getTeacher_avatar(), mContext);
        viewHolder.tvRealMoney.setText("¥" + bean.getDiscount_money());
        viewHolder.tvOldMoney.setText("¥" + bean.getMoney());
        // Appending "" turns a null count into the string "null", which is why the check below
        // tests for "null" as well as "0".
        String overper = bean.getOver_num() + "";
        if (TextUtils.isEmpty(overper) || "null".equals(overper) || "0".equals(overper)) {
            viewHolder.tvBuynum.setText("当前无人预约");
        } else {
            // A count of 12 shows as "12人已预约".
            viewHolder.tvBuynum.setText(overper + "人已预约");
        }
        // A new listener replaces the previous one on every bind, so a recycled row reports its
        // current position and not the one it had before.
        viewHolder.ivBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBuyListener.buynow(position);
            }
        });

        // The subject name must be non-null because equals is called on it; any subject not listed
        // falls back to the same background as 英语.
        String subjectName = bean.getSubject_name();
        if (subjectName.equals("语文")) {
            viewHolder.topLayout.setBackgroundResource(R.mipmap.chinese);
        } else if (subjectName.equals("数学")) {
            viewHolder.topLayout.setBackgroundResource(R.mipmap.math);
        } else if (subjectName.equals("英语")) {
            viewHolder.topLayout.setBackgroundResource(R.mipmap.english);
        } else if (subjectName.equals("物理")) {
            viewHolder.topLayout.setBackgroundResource(R.mipmap.physics);
        } else if (subjectName.equals("化学")) {
            viewHolder.topLayout.setBackgroundResource(R.mipmap.chemistry);
        } else if (subjectName.equals("生物")) {
            viewHolder.topLayout.setBackgroundResource(R.mipmap.biology);
        } else {
            viewHolder.topLayout.setBackgroundResource(R.mipmap.english);
        }

        return convertView;
    }

    /**
     * Caches the row's views so a recycled row needs no further lookups; the fields are filled
     * through LiveClassAdapter$LCHolder_ViewBinding.
     */
    static class LCHolder {
        @BindView(R.id.item_teaname_liveclass)
        TextView tvTeacherName;
        @BindView(R.id.item_classname_liveclass)
        TextView tvClassname;
        @BindView(R.id.item_classtime_liveclass)
        TextView tvClassTime;
        @BindView(R.id.item_teacherhead)
        ImageView ivHead;
        @BindView(R.id.item_realmoney_liveclass)
        TextView tvRealMoney;
        @BindView(R.id.item_oldmoney_liveclass)
        TextView tvOldMoney;
        @BindView(R.id.item_buynum)
        TextView tvBuynum;
        @BindView(R.id.subscribeclass_liveclass)
        ImageView ivBuy;
        @BindView(R.id.top_layout)
        LinearLayout topLayout;

        public LCHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public interface BuyListener {
        /**
         * Gets the list position of the row whose buy image was clicked.
         */
        void buynow(int position);
    }

}
