/*
 * Lists personal messages in rows that swipe aside to reveal a delete button. generateView
 * inflates a row and attaches its swipe listener, and fillValues binds the MessageBean at a
 * position each time the row is shown. Tapping a row either closes an open swipe or opens
 * PersonalMsgDetailActivity with the row's index. Deleting removes the message, redraws the rows
 * and saves the shortened list through LibSharePreference.
 */
package com.calravia.stu.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.calravia.stu.R;
import com.calravia.stu.app.LibSharePreference;
import com.calravia.stu.model.bean.MessageBean;
import com.calravia.stu.ui.activities.PersonalMsgDetailActivity;

import java.util.List;

/**
 * 个人消息里的适配器
 */
public class PersonalMsgAdapter extends BaseSwipeAdapter {
    private Context mContext;
    private List<MessageBean> list;

    public PersonalMsgAdapter(Context context, List<MessageBean> lists) {
        this.mContext = context;
        this.list = lists;
    }

    // 提供数据更新方法
    public void setMessageData(List<MessageBean> lists) {
        this.list = lists;
        notifyDataSetChanged();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same SwipeLayout id, so the position is not used.
        return R.id.swipe;
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_personalmsg, parent, false);
        SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
        // Added where the row is created, not in fillValues, so rebinding a reused row does not
        // stack further listeners.
        swipeLayout.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onStartClose(SwipeLayout layout) {
                layout.close();
            }
        });
        return v;
    }

    @Override
    public void fillValues(int position, View convertView) {
        MessageBean bean = list.get(position);
        TextView tvContent = (TextView) convertView.findViewById(R.id.msgcontent_item);
        tvContent.setText(bean.getContent());
        TextView tvTime = (TextView) convertView.findViewById(R.id.personal_msgtime);
        TextView tvNum = (TextView) convertView.findViewById(R.id.num_personalmsg);
        tvTime.setText(bean.getDate());

        boolean hasread = bean.getHasRead();
        // 是否已读的提示
        if (hasread) {
            tvNum.setVisibility(View.GONE);
        } else {
            tvNum.setVisibility(View.VISIBLE);
        }

        // 以下是实现侧滑出删除和点击进入详情
        SwipeLayout swipeLayout = (SwipeLayout) convertView.findViewById(getSwipeLayoutResourceId(position));
        swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);

        swipeLayout.getSurfaceView().setOnClickListener(view -> {
            // A tap on an opened row only closes it, so a tap meant to dismiss the delete button
            // does not open the details.
            if (swipeLayout.getOpenStatus() == SwipeLayout.Status.Open) {
                swipeLayout.close();
            } else {
                Intent intent = new Intent(mContext, PersonalMsgDetailActivity.class);
                intent.putExtra("position", position);
                mContext.startActivity(intent);
            }
        });

        convertView.findViewById(R.id.swipe_delate).setOnClickListener(view -> {
            // Uses the index captured at this bind. notifyDataSetChanged then rebinds the rows, so
            // later deletes use fresh indices. The list is saved after the in-memory removal so
            // that both hold the same messages.
            list.remove(position);
            notifyDataSetChanged();
            LibSharePreference.savePersonalMsgList(list,mContext);
            swipeLayout.close();
        });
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

}
