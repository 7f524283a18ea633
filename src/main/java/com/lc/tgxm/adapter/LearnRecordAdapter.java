/*
 * Lists purchased courses from GetBuyLessonsList.CourseInfo entries. Each row shows a time and a
 * one-line summary joined from class, subject, level, volume and press. getView reuses recycled
 * rows through a ViewHolder tag. It installs a click listener on the row layout that starts
 * LearnRecordsProgressActivity, passing the chosen course's identifiers and fields as intent
 * extras.
 */
package com.lc.tgxm.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.tgxm.R;
import com.lc.tgxm.activity.LearnRecordsProgressActivity;
import com.lc.tgxm.conn.GetBuyLessonsList;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class LearnRecordAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference from the constructor; getView and the click listeners read it at the time
     * they run.
     */
    private List<GetBuyLessonsList.CourseInfo> list;

    public LearnRecordAdapter(Context context, List<GetBuyLessonsList.CourseInfo> list){
        this.context=context;
        this.list=list;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated without a parent, so the row's root layout params from XML are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_learn_record, null);
            ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) convertView);

            holder = new ViewHolder();

            holder.jilu = (TextView)convertView.findViewById(R.id.jilu);
            holder.time = (TextView)convertView.findViewById(R.id.time);
            holder.learn_record_item_layout = (LinearLayout) convertView.findViewById(R.id.learn_record_item_layout);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.time.setText(list.get(position).times);
        // Fields are joined with single spaces; a null field shows as the text "null" in the
        // summary.
        holder.jilu.setText(list.get(position).class_val + " " + list.get(position).subject + " " + list.get(position).level + " " + list.get(position).volume + " " + list.get(position).press);

        // A new listener is installed on every bind, so a recycled row opens the course it
        // currently shows. The final position is read from the list only when the tap happens.
        holder.learn_record_item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The target activity receives grade_id, press_id, course_id, volume, institution
                // and subject under these exact keys, so renaming a key here requires the same
                // change where the extras are read.
                context.startActivity(new Intent(context, LearnRecordsProgressActivity.class).
                        putExtra("grade_id",list.get(position).grade_id).
                        putExtra("press_id",list.get(position).press_id).
                        putExtra("course_id",list.get(position).course_id).
                        putExtra("volume",list.get(position).volume).
                        putExtra("institution",list.get(position).institution).
                        putExtra("subject",list.get(position).subject)
                );
            }
        });


        return convertView;
    }


    private class ViewHolder {
        TextView time;
        TextView jilu;
        LinearLayout learn_record_item_layout;
    }


}
