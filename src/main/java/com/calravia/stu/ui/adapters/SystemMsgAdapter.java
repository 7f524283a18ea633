/*
 * Shows a list of message beans, one row per bean, with its date and its content. The list arrives
 * through the constructor and is read directly on every call, so changes to it show once rows are
 * redrawn. getView reuses recycled rows together with their stored holders.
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
import com.calravia.stu.model.bean.MessageBean;

import java.util.List;

public class SystemMsgAdapter extends BaseAdapter {
    private List<MessageBean> list;
    private Context mContext;

    /**
     * The list is kept by reference and has no setter. It must not be null, because getCount and
     * getView dereference it.
     */
    public SystemMsgAdapter(List<MessageBean> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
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
        SystemHolder holder;
        // Only a fresh row is inflated and bound. Recycled rows carry their holder in the tag, so
        // every row view must come from this method.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_systemmsg_detail, parent, false);

            holder = new SystemHolder(convertView);
            convertView.setTag(holder);//将ViewHolder存储在View中
        } else {
            holder = (SystemHolder)convertView.getTag();//重新获取ViewHolder
        }
        MessageBean bean = list.get(position);
        // Both texts are set on every call, so a recycled row never keeps the previous message.
        holder.time.setText(bean.getDate());
        holder.tvDetail.setText(bean.getContent());
        return convertView;
    }

    static class SystemHolder {
        @BindView(R.id.message_time)
        TextView time;
        @BindView(R.id.message_detail)
        TextView tvDetail;

        public SystemHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
