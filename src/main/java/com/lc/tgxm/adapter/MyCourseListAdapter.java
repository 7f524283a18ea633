/*
 * Shows MyCourse entries in an ArrayAdapter. ArrayAdapter owns the list and supplies getCount and
 * getItem, and this class only overrides getView to build its own row. Each bind fills stage,
 * grade, subject, version, press and remaining-view-count texts and loads the course image through
 * GlideLoader. Recycled rows keep their views in a ViewHolder tag.
 */
package com.lc.tgxm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.tgxm.R;
import com.lc.tgxm.model.MyCourse;
import com.lc.tgxm.util.Log;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * 我的课程
 */
public class MyCourseListAdapter extends ArrayAdapter<MyCourse> {
    private Context mContext;
    private LayoutInflater inflater;
    public MyCourseListAdapter(Context context, List<MyCourse> objects) {
        // A resource id of 0 is passed because getView inflates item_mycourse itself and never
        // falls back to ArrayAdapter's default row building.
        super(context, 0, objects);
        // Created once here so getView does not look up the inflater on every bind.
        inflater = LayoutInflater.from(context);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Logs each bound position through the project's Log helper, once per getView call.
        Log.e("MyCourseListAdapter", "position", position);

        // Comes from the list handed to ArrayAdapter's constructor, so changes made through add,
        // remove or clear on this adapter show up here.
        MyCourse myCourse = getItem(position);

        ViewHolder viewHolder = null;

        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_mycourse,null);
            ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) convertView);
            viewHolder = new ViewHolder();
            viewHolder.tvGrade = (TextView) convertView.findViewById(R.id.tv_grade);
            viewHolder.tvSub = (TextView) convertView.findViewById(R.id.tv_sub);
            viewHolder.tvVerse = (TextView) convertView.findViewById(R.id.tv_verse);
            viewHolder.tvPress = (TextView) convertView.findViewById(R.id.tv_press);
            viewHolder.tvCount = (TextView) convertView.findViewById(R.id.tv_count);
            viewHolder.tvXd = (TextView) convertView.findViewById(R.id.tv_xd);
            viewHolder.ivLeft = (ImageView) convertView.findViewById(R.id.iv_left);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tvXd.setText(myCourse.xd);
        viewHolder.tvGrade.setText(myCourse.grade);
        viewHolder.tvSub.setText(myCourse.subject);
        viewHolder.tvVerse.setText(myCourse.verse);
        viewHolder.tvPress.setText(myCourse.press);
        // leftcount is appended to the fixed label with string concatenation, so a null value
        // shows as "null".
        viewHolder.tvCount.setText("剩余观看次数：" + myCourse.leftcount);

        // Uses the overload without a placeholder or shape option, unlike the other adapters that
        // pass both.
        GlideLoader.getInstance().get(mContext,myCourse.imgurl,viewHolder.ivLeft);

        return convertView;
    }

    private class ViewHolder {
        TextView tvXd;
        TextView tvGrade;
        TextView tvSub;
        TextView tvVerse;
        TextView tvPress;
        TextView tvCount;
        ImageView ivLeft;
    }
}
