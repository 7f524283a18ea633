/*
 * Shows one string per row of a system-message list: getView inflates item_mysystemmsg only when
 * no recycled row is given, keeps its TextView in a ViewHolder as the row's tag, and writes
 * list.get(position) into it on every call.
 */
package com.calravia.stu.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calravia.stu.R;
import com.fenrilio.helper.adapter.AppAdapter;

import java.util.List;

/**
 * 系统消息列表的适配器：每行显示一条消息文字
 */
public class MySystemMsgAdapter extends AppAdapter<String> {
    public MySystemMsgAdapter(Context context, List<String> lists) {
        super(context, lists);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mysystemmsg, parent, false);
            holder = new ViewHolder();
            holder.tv_msg = (TextView) convertView.findViewById(R.id.item_tv_sysmsg);
            convertView.setTag(holder);
        } else {
            // Recycled rows reuse the TextView found when they were first inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_msg.setText(list.get(position));
        return convertView;
    }

    class ViewHolder {
        private TextView tv_msg;
    }
}
