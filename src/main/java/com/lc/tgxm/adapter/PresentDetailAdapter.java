/*
 * Binds withdrawal records to rows that show the account, the time and the amount with a yuan
 * suffix, reusing each row's ViewHolder through the view tag.
 */
package com.lc.tgxm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lc.tgxm.R;
import com.lc.tgxm.conn.GetWithDrawGet;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class PresentDetailAdapter extends BaseAdapter {


    private Context context;//上下文对象
    private List<GetWithDrawGet.WithdrawInfo> list;//存放数据集合

    /**
     * The list is kept by reference, so changes the owner makes to it appear after
     * notifyDataSetChanged.
     */
    public PresentDetailAdapter(Context context, List<GetWithDrawGet.WithdrawInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is scaled by the screen helper once when it is inflated; a recycled row reuses
        // its tagged holder and only has its texts rebound.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_present_detail, null);
            ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) convertView);

            holder = new ViewHolder();
            holder.present_detail_account = (TextView) convertView.findViewById(R.id.present_detail_account);
            holder.present_detail_time = (TextView) convertView.findViewById(R.id.present_detail_time);
            holder.present_detail_money = (TextView) convertView.findViewById(R.id.present_detail_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.present_detail_account.setText(list.get(position).account);

        holder.present_detail_time.setText(list.get(position).times);
        // Appends 元 to the money value exactly as received, so "10.5" shows as "10.5元".
        holder.present_detail_money.setText(list.get(position).money+"元");

        return convertView;
    }

    private class ViewHolder {
        private TextView present_detail_account;//账户
        private TextView present_detail_time;//时间
        private TextView present_detail_money;//金额
    }
}
