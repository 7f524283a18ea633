/*
 * ListView adapter for purchased one-to-one lesson slots. Each TimerBean row shows a fixed type
 * label, the date part of the start time, and a start-end clock range. Row views are reused, with
 * the ButterKnife-bound BuyHolder kept in the view tag.
 */
package com.calravia.stu.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calravia.stu.R;
import com.calravia.teacher.model.bean.TimerBean;

import java.util.List;

public class C2CBuyListAdapter extends BaseAdapter {
    private List<TimerBean> list;
    private Context mContext;
    public C2CBuyListAdapter(List<TimerBean> list, Context context){
        this.list=list;
        mContext=context;
    }
    @Override
    public int getCount() {
        // The list is held by reference, so changes made by the caller show up after the list view
        // refreshes.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        BuyHolder holder;
        // Inflates against the parent without attaching, so the row keeps its layout parameters;
        // reused rows get their holder back from the tag.
        if (view==null){
            view= LayoutInflater.from(mContext).inflate(R.layout.item_buylist_c,viewGroup,false);
            holder=new BuyHolder(view);
            view.setTag(holder);
        }else {
            holder=(BuyHolder)view.getTag();
        }
        TimerBean timerBean=list.get(i);
        String startTime=timerBean.getStart_timestr();
        String endTime=timerBean.getEnd_timestr();
        // Assumes a "yyyy-MM-dd HH:mm..." string: characters 0-9 give the date, and 11-15 give
        // HH:mm, so a 10:00 to 11:30 slot shows "10:00-11:30". Strings shorter than 16 characters
        // throw StringIndexOutOfBoundsException.
        String day=startTime.substring(0,10);
        String startlastTime=startTime.substring(11,16);
        String endlastTime=endTime.substring(11,16);
        holder.tvbuyType.setText("【1对1辅导】");
        holder.tvDay.setText(day);
        holder.tvTime.setText(startlastTime+"-"+endlastTime);
        return view;
    }
    static class BuyHolder{
        @BindView(R.id.tv_buy_type)TextView tvbuyType;
        @BindView(R.id.tv_classday)
        TextView tvDay;
        @BindView(R.id.tv_classtime)TextView tvTime;

        public BuyHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }
}
