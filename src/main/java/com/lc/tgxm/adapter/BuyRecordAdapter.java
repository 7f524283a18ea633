/*
 * Lists purchase records with time, name and number, and opens BuyRecordTwoActivity with the
 * record's id as "course_id" when a row's layout is tapped. Rows are recycled through a
 * ViewHolder, and the click listener is set again on every bind so it always refers to the
 * position being shown.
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
import com.lc.tgxm.activity.BuyRecordTwoActivity;
import com.lc.tgxm.conn.GetBuyIndex;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class BuyRecordAdapter extends BaseAdapter{
    private Context context;
    private List<GetBuyIndex.BuyInfo> list;

    public BuyRecordAdapter(Context context, List<GetBuyIndex.BuyInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the BuyInfo, so callers of getItem must index the list
        // themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            holder=new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.adapter_buy_record,null);
            // Scaling runs only for newly inflated rows; recycled rows were already scaled.
            ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) convertView);
            holder.buy_record_time=(TextView)convertView.findViewById(R.id.buy_record_time);
            holder.buy_record_name=(TextView)convertView.findViewById(R.id.buy_record_name);
            holder.buy_record_num=(TextView)convertView.findViewById(R.id.buy_record_num);
            holder.buy_record_layout=(LinearLayout)convertView.findViewById(R.id.buy_record_layout);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }
        // All three texts are set on every bind, so a recycled row shows nothing from its previous
        // position.
        holder.buy_record_time.setText(list.get(position).posttime);
        holder.buy_record_name.setText(list.get(position).name);
        holder.buy_record_num.setText(list.get(position).number);
        //点击之后进入二级页面查看详情
        holder.buy_record_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, BuyRecordTwoActivity.class).putExtra("course_id",list.get(position).id));
            }
        });
        return convertView;
    }

    private class ViewHolder{
        private TextView buy_record_time;
        private TextView buy_record_name;
        private TextView buy_record_num;
        private LinearLayout buy_record_layout;
    }
}
