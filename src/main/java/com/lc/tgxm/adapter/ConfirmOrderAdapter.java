/*
 * Shows the courses in an order awaiting confirmation, one row per CourseListData with a cover
 * image, class, grade, course, volume, press and price. Each row is inflated and scaled once, then
 * recycled through a ViewHolder tag. Every bind sets all texts again and requests the image again,
 * so a recycled row shows only the current item.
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
import com.lc.tgxm.bean.CourseListData;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class ConfirmOrderAdapter  extends BaseAdapter {
    private Context context;
    private List<CourseListData> list;
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike some sibling adapters, this returns the CourseListData itself, so callers get the
        // item directly.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    public ConfirmOrderAdapter(Context context,List<CourseListData> list){
        this.context=context;
        this.list=list;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.confirm_order_list_item, null);
            // Scaling is applied once per inflated row; reused rows skip it.
            ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) convertView);
            holder = new ViewHolder();
            holder.confirm_item_img = (ImageView) convertView.findViewById(R.id.confirm_item_img);
            holder.item_school=(TextView)convertView.findViewById(R.id.item_school);
            holder.item_class=(TextView)convertView.findViewById(R.id.item_class);
            holder.item_subject=(TextView)convertView.findViewById(R.id.item_subject);
            holder.item_money=(TextView)convertView.findViewById(R.id.item_money);
            holder.item_book=(TextView)convertView.findViewById(R.id.item_book);
            holder.item_press=(TextView)convertView.findViewById(R.id.item_press);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        holder.item_school.setText(list.get(position).getClass_val());
        holder.item_class.setText(list.get(position).getGrade());
        holder.item_subject.setText(list.get(position).getCourse());
        holder.item_book.setText(list.get(position).getVolume());
        holder.item_press.setText(list.get(position).getPress());
        // The price is shown as returned after the yuan sign, e.g. "12.5" becomes "￥12.5".
        holder.item_money.setText("￥"+list.get(position).getMoney());
        // Each bind requests the current item's image URL, so a recycled ImageView is pointed at
        // the new cover; R.mipmap.zwt is passed as the helper's default image.
        GlideLoader.getInstance().get(context,list.get(position).getPicurl(),holder.confirm_item_img,R.mipmap.zwt);

        return convertView;
    }
    private class ViewHolder {
        private ImageView confirm_item_img;
        private TextView item_school;
        private TextView item_class;
        private TextView item_subject;
        private TextView item_money;
        private TextView item_book;
        private TextView item_press;
    }
}
