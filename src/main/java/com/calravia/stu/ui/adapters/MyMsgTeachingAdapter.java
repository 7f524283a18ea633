/*
 * Renders a list of TeachingMsgBean as swipeable rows. Each row is a SwipeItemLayout built from an
 * item_mymsg_teaching view and an item_mymsg_teaching_delete view. getView sets the shape and name
 * colour from isType, shows create_time, and fills the message with text that itemText builds from
 * apply_status plus old and new course times formatted by turnTimes. Tapping the delete icon calls
 * deleteItem, which removes the bean from the shared list, redraws, and hands the list to the
 * CallBackUpdata registered through setCallBackUpdata, if one is set.
 */
package com.calravia.stu.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calravia.stu.R;
import com.calravia.stu.model.bean.TeachingMsgBean;
import com.calravia.stu.widget.SwipeItemLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class MyMsgTeachingAdapter extends BaseAdapter {
    private Context context;
    private List<TeachingMsgBean> lists;
    private List<String> selectLists;
    private HashMap<Integer, Integer> map;
    private boolean isVisiable = false;
    private int selectPos;
    private String strTime;
    /**
     * Stays null until setCallBackUpdata is called. deleteItem checks for that before calling it.
     */
    CallBackUpdata callBackUpdata;
    /**
     * apply_status values compared in itemText. "1" yields the cancellation text, "2" the
     * adjustment text, and anything else an empty message.
     */
    private String CANCEL = "1";
    private String ADJUST = "2";

    /**
     * The list is kept as passed, so deleteItem's removals change the caller's list as well, and
     * it must support remove.
     */
    public MyMsgTeachingAdapter(Context context, List<TeachingMsgBean> lists) {
        this.context = context;
        this.lists = lists;


    }

    public MyMsgTeachingAdapter(Context context, List<TeachingMsgBean> lists, HashMap<Integer, Integer> map) {
        this.context = context;
        this.lists = lists;
        this.map = map;
    }

    public void setCallBackUpdata(CallBackUpdata callBackUpdata) {
        this.callBackUpdata = callBackUpdata;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Redraws all visible rows from the current list contents.
     */
    public void selectChange(boolean changeType) {

       notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            View viewList = LayoutInflater.from(context).inflate(R.layout.item_mymsg_teaching, null);
            View viewDelet = LayoutInflater.from(context).inflate(R.layout.item_mymsg_teaching_delete, null);
            // The holder binds against the SwipeItemLayout itself, so lookups in ViewHolder search
            // under it.
            convertView = new SwipeItemLayout(viewList, viewDelet, null, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final TeachingMsgBean teachingMsgBean = lists.get(position);
        // Both branches set both the visibility and the colour, so a recycled row never keeps the
        // other state. isType true hides the shape and greys the name; false shows the shape with
        // #666666.
        if (teachingMsgBean.isType()) {
            viewHolder.iv_shape.setVisibility(View.INVISIBLE);
            viewHolder.tv_name.setTextColor(Color.GRAY);
        } else {
            viewHolder.iv_shape.setVisibility(View.VISIBLE);
            viewHolder.tv_name.setTextColor(Color.parseColor("#666666"));
        }
        viewHolder.tv_time.setText(teachingMsgBean.getCreate_time());
        viewHolder.tv_mgs.setText(itemText(teachingMsgBean));

        // A new listener is attached on every bind so that it captures this row's current
        // position. A recycled view then deletes its new row, not its old one.
        viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteItem(position, v);
            }
        });
        return convertView;
    }

    /**
     * position must be a valid index. remove shifts later beans down by one, and the redraw
     * rebinds rows with their new positions. The callback receives the same list instance the
     * adapter holds.
     */
    void deleteItem(int position, View v) {
        Toast.makeText(context, "刪除", Toast.LENGTH_SHORT).show();
        lists.remove(position);
        this.notifyDataSetChanged();
        if (callBackUpdata != null)
            callBackUpdata.backUpdata(lists);
    }


    /**
     * Formats the current time in the GMT+08 zone into strTime. The pattern includes literal text
     * ahead of the date fields.
     */
    private void getTime() {
        SimpleDateFormat timeFormat = new SimpleDateFormat("测试 : yyyy年MM月dd日");
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        Date curDate = new Date(System.currentTimeMillis()); // 获取当前时间
        strTime = timeFormat.format(curDate);
    }

    static class ViewHolder {
        @BindView(R.id.item_iv_mymsg_teaching_shape)
        ImageView iv_shape;
        @BindView(R.id.item_iv_mymsg_teaching_icon)
        ImageView iv_icon;
        @BindView(R.id.item_tv_mymsg_teaching_msg)
        TextView tv_mgs;
        @BindView(R.id.item_tv_mymsg_teaching_name)
        TextView tv_name;
        @BindView(R.id.item_tv_mymsg_teaching_time)
        TextView tv_time;
        @BindView(R.id.item_iv_mymsg_teaching_delete)
        ImageView iv_delete;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Called after each deletion with the adapter's list, which has already been shortened.
     */
    public interface CallBackUpdata {
        void backUpdata(List<TeachingMsgBean> lis);
    }

    /**
     * 返回Item内容
     */
    private String itemText(TeachingMsgBean row) {
        // Stays empty unless apply_status equals CANCEL or ADJUST.
        String content = "";

        // The old range is used in both messages; the new range only in the adjustment message.
        String oldduring = turnTimes(row.getCourse_oldstarttime(), row.getCourse_oldendtime());
        String newduring = turnTimes(row.getCourse_starttime(), row.getCourse_endtime());

        if (row.getApply_status().equals(CANCEL))        //取消
            content = "您购买的" + row.getTeacher_name() + "老师上课时间为 " + oldduring + " 的一对一课程经教务审批已经被取消";
        else if (row.getApply_status().equals(ADJUST)) {       // 调整
            content = "您购买的" + row.getTeacher_name() + "老师上课时间为 " + oldduring + " 的一对一课程经教务审批已经调整至 " + newduring + "请留意新的上课时间";
        }

        return content;
    }

    /**
     * turn course times
     */
    private String turnTimes(String startime, String endtime) {
        String classyearstr = "";
        String classstar = "";
        if (!TextUtils.isEmpty(startime)) {
            classyearstr = startime.substring(0, 10);
            classstar = startime.substring(11, 16);
        }

        String classend = "";
        if (!TextUtils.isEmpty(endtime))
            classend = endtime.substring(11, 16);

        return classyearstr + " " + classstar + "-" + classend;
    }
}
