/*
 * ArrayAdapter of device address strings. Each row shows one icon chosen by a shared type and the
 * address text. Rows reuse a ButterKnife-bound DeviceHolder kept in the view tag.
 */
package com.calravia.stu.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calravia.stu.R;

public class DevicesAdapter extends ArrayAdapter<String> {
    /**
     * Zero selects the paired icon; any other value selects the searched icon. It applies to every
     * row.
     */
    private int type;
    private Context mContext;
    private int resId;
    public DevicesAdapter(Context context, int resource) {
        super(context, resource);
        resId=resource;
        mContext=context;
    }
    /**
     * Only rows bound after this call pick up the new icon; rows already on screen keep theirs
     * until they are drawn again.
     */
    public void setType(int type){
        this.type=type;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeviceHolder holder;
        if (convertView==null){
            // Always inflates item_bluetooth, not the resource passed to the constructor.
            convertView= LayoutInflater.from(mContext).inflate(R.layout.item_bluetooth,parent,false);
            holder=new DeviceHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder=(DeviceHolder) convertView.getTag();
        }
        if (type==0){
            holder.ivIcon.setImageResource(R.mipmap.paired_pen);
        }else {
            holder.ivIcon.setImageResource(R.mipmap.searched_pen);
        }
        // Each item is the address string itself, shown as the row text.
        String address=getItem(position);
        holder.tvDevice.setText(address);
        return convertView;
    }
    static class DeviceHolder{
        @BindView(R.id.iv_device_icon)ImageView ivIcon;
        @BindView(R.id.tv_address)TextView tvDevice;

        public DeviceHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }
}
