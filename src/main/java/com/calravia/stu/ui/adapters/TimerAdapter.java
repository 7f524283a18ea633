/*
 * Shows every slot of the full list and decides, row by row, whether a slot is selectable, booked
 * out or past. getView compares the row's start string with the entries of the other three lists
 * and sets the shared type field in a fixed order. It then styles the row and enables or disables
 * it according to the final type. setData must supply all four lists before rows are drawn.
 */
package com.calravia.stu.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calravia.stu.R;
import com.calravia.stu.utils.TimeUtils;
import com.calravia.teacher.model.bean.TimerBean;

import java.util.List;

public class TimerAdapter extends BaseAdapter {
    private Context mContext;
    //全部时间
    private List<TimerBean> allList;
    //可预约时间
    private List<TimerBean> canList;
    //不可预约时间
    private List<TimerBean> hasList;
    //已选择时间
    private List<TimerBean> selectList;
    //时间的状态：可选择；不可选择；已过期
    private int type = 1;

    public TimerAdapter(Context context) {
        mContext = context;
    }

    /**
     * Stores the four references as given. getView indexes all and loops over the other three for
     * every row, so none of them may be null.
     */
    public void setData(List<TimerBean> all, List<TimerBean> cant, List<TimerBean> has ,List<TimerBean> select) {
        allList = all;
        canList = cant;
        hasList = has;
        selectList= select;
    }
    //时间类型 1 可选择
// 2 不可选择
// 3 过期时间
    public int getType() {
        return type;
    }

    /**
     * getView overwrites type for every row it draws, so afterwards it holds the last row's
     * result.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getCount() {
        return allList.size();
    }

    @Override
    public Object getItem(int position) {
        return allList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
            TimerHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_time, parent, false);
                holder = new TimerHolder(convertView);
                convertView.setTag(holder);//将ViewHolder存储在View中
            } else {
                holder = (TimerHolder) convertView.getTag();//重新获取ViewHolder
            }
            TimerBean allbean = allList.get(position);
            // Takes characters 10 to 15 of each bound, so strings shorter than 16 characters
            // throw. For the form yyyy-MM-dd HH:mm:ss this gives a space and HH:mm, with the start
            // time above the end time.
            holder.tvTimes.setText(allbean.getStart_timestr().substring(10, 16)+"\n"+ allbean.getEnd_timestr().substring(10, 16));
            // These resets undo whatever a recycled view showed for its earlier row.
            holder.checkedTime.setVisibility(View.GONE);
            holder.hasSelected.setVisibility(View.GONE);
            holder.tvTimes.setTextColor(Color.BLACK);

            //默认时间不可选
            setType(3);
            //判断可选择的时间
            for (int i = 0; i < canList.size(); i++) {
                // Slots are matched on the start string alone. A match lifts the default type 3 to
                // type 1.
                if (allbean.getStart_timestr().equals(canList.get(i).getStart_timestr())) {
                    setType(1);
                    holder.checkedTime.setVisibility(View.GONE);
                    holder.hasSelected.setVisibility(View.GONE);
                    holder.tvTimes.setTextColor(Color.BLACK);
                }
            }
            // Each pass overwrites hasSelected, so it reflects only the last entry; case 1
            // searches the whole list again.
            for(int j = 0; j < selectList.size(); j++){
                if (allbean.getStart_timestr().equals(selectList.get(j).getStart_timestr())) {
                        holder.hasSelected.setVisibility(View.VISIBLE);
                }else{
                    holder.hasSelected.setVisibility(View.GONE);
                    }
                }
            //判断不可选择的时间
            for (int i = 0; i < hasList.size(); i++) {
                // This check runs after canList, so a slot in both lists ends as type 2.
                if (allbean.getStart_timestr().equals(hasList.get(i).getStart_timestr())) {//当前时间在不可预约时间这
                    setType(2);//不可选择
                }
            }
            //判断当前时间是否已过期
            long c = System.currentTimeMillis();//当前时间
            long myc = TimeUtils.string2Millis(allbean.getStart_timestr());//该时间段的开始时间戳
            // This check runs last and overrides the list results. A slot in canList whose start
            // is already past is drawn as expired.
            if (c > myc) {//当前时间戳>我的时间戳，
                setType(3);//已过期
            }
            switch (getType()) {
                case 1://可以选择
                    for (int i = 0; i < selectList.size(); i++) {
                        if (allbean.getStart_timestr().equals(selectList.get(i).getStart_timestr())) {//该时间在已选择时间内
                            holder.hasSelected.setVisibility(View.VISIBLE);
                        }
                    }
                    convertView.setEnabled(true);
                    break;
                // The selected marker is hidden here even when the slot is also in selectList.
                case 2://不可预约 已约满
                    holder.tvTimes.setTextColor(Color.parseColor("#999999"));
                    holder.checkedTime.setVisibility(View.VISIBLE);
                    holder.hasSelected.setVisibility(View.GONE);
                    convertView.setEnabled(false);
                    break;
                case 3://已过期
                    holder.tvTimes.setTextColor(Color.parseColor("#cccccc"));
                    holder.checkedTime.setVisibility(View.GONE);
                    holder.hasSelected.setVisibility(View.GONE);
                    convertView.setEnabled(false);
                    break;
            }
            return convertView;
        }
        static class TimerHolder {
            @BindView(R.id.times_tv)
            TextView tvTimes;//时间
            @BindView(R.id.img_checkedtime)
            ImageView checkedTime;//已约满
            @BindView(R.id.img_hasselectime)
            ImageView hasSelected;//已选择
            public TimerHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
