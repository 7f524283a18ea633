/*
 * Shows the courses of one purchase record, one row per CourseInfo with grade, level, subject and
 * volume. Rows are inflated and scaled once, then recycled through a ViewHolder. All four texts
 * are reset on every bind, so no value from an earlier position remains.
 */
package com.lc.tgxm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lc.tgxm.R;
import com.lc.tgxm.conn.GetBuyCourseList;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class BuyRecordTwoAdapter extends BaseAdapter{
    private Context context;
    private List<GetBuyCourseList.CourseInfo> list;

    public BuyRecordTwoAdapter(Context context,List<GetBuyCourseList.CourseInfo> list) {
        this.context = context;
        this.list=list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the CourseInfo, so callers must read the list
        // themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.adapter_buy_record_two,null);
            // Scaling is applied only to newly inflated rows; recycled views keep their earlier
            // scaling.
            ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) convertView);
            holder=new ViewHolder();
            holder.buy_record_two_grade=(TextView)convertView.findViewById(R.id.buy_record_two_grade);
            holder.buy_record_two_level=(TextView)convertView.findViewById(R.id.buy_record_two_level);
            holder.buy_record_two_subject=(TextView)convertView.findViewById(R.id.buy_record_two_subject);
            holder.buy_record_two_volume=(TextView)convertView.findViewById(R.id.buy_record_two_volume);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }
        // Each bind looks up the item at the current position, so a recycled holder shows the new
        // course.
        holder.buy_record_two_grade.setText(list.get(position).grade);
        holder.buy_record_two_level.setText(list.get(position).level);
        holder.buy_record_two_subject.setText(list.get(position).subject);
        holder.buy_record_two_volume.setText(list.get(position).volume);
        return convertView;
    }

    private class ViewHolder{
        private TextView buy_record_two_grade;
        private TextView buy_record_two_level;
        private TextView buy_record_two_subject;
        private TextView buy_record_two_volume;

    }
}
