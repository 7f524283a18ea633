/*
 * Shows a list of HotData entries, each row with class, grade, course, volume and press texts and
 * a picture. getView inflates a row only when none is recycled, keeps the views in a HomeHolder
 * tag, then fills the texts and asks GlideLoader to load the picture URL into the image view.
 */
package com.lc.tgxm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.tgxm.R;
import com.lc.tgxm.bean.HotData;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class HomeListAdapter extends BaseAdapter {
    private Context context;
    private List<HotData>list;
    public HomeListAdapter(Context context,List<HotData>list){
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
    public View getView(int position, View convertView, ViewGroup parent) {
        HomeHolder holder=null;
        if (null==convertView){
            holder=new HomeHolder();
            // Inflated without a parent, so the row's root layout params from XML are not applied.
            convertView= LayoutInflater.from(context).inflate(R.layout.item_home,null);
            ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) convertView);
            holder.school= (TextView) convertView.findViewById(R.id.school);
            holder.grade= (TextView) convertView.findViewById(R.id.grade);
            holder.course= (TextView) convertView.findViewById(R.id.course);
            holder.volume= (TextView) convertView.findViewById(R.id.volume);
            holder.press= (TextView) convertView.findViewById(R.id.press);
            holder.home_pic = (ImageView) convertView.findViewById(R.id.home_pic);

            convertView.setTag(holder);
        }
        // Runs in both cases, fetching the holder just stored for a new row or the one left on a
        // recycled row.
        holder= (HomeHolder) convertView.getTag();
        HotData hotData=list.get(position);
        holder.school.setText(hotData.getClass_val());
        // Grade and course get a two-space prefix, which puts a gap between them and the text
        // before them in the row.
        holder.grade.setText("  "+hotData.getGrade());
        holder.course.setText("  "+hotData.getCourse());
        holder.volume.setText(hotData.getVolume());
        holder.press.setText(hotData.getPress());
        // R.mipmap.zwt is the placeholder image for the picture, and "fillet" is the shape option
        // passed to the loader.
        GlideLoader.getInstance().get(context,hotData.getPicurl(),holder.home_pic, R.mipmap.zwt, "fillet");
        return convertView;
    }

    class HomeHolder{
        ImageView home_pic;
        TextView school;
        TextView grade;
        TextView course;
        TextView volume;
        TextView press;
    }
}
