/*
 * Lists invited friends with avatar, name, origin, time and whether each has topped up, keeping a
 * view holder in each row's tag. A state of "0" shows a grey not-topped-up label. Any other state
 * is shown as an amount followed by 元.
 */
package com.lc.tgxm.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.tgxm.R;
import com.lc.tgxm.conn.GetGetFriendsInfo;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class PurseBalanceAdapter extends BaseAdapter {
    private Context context;
    private List<GetGetFriendsInfo.FriendInfo> list;

    public PurseBalanceAdapter(Context context, List<GetGetFriendsInfo.FriendInfo> list) {
        this.context = context;
        // The list is kept by reference, so changes the caller makes to it show on the next
        // refresh of the list view.
        this.list = list;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the friend record, so callers that need the data
        // must index the list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_invited, null);
            // Only a freshly inflated row is scaled; recycled rows already carry the scaled
            // layout.
            ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) convertView);
            holder = new ViewHolder();
            holder.invited_status_tv =  convertView.findViewById(R.id.invited_status_tv);
            holder.invited_status_layout =  convertView.findViewById(R.id.invited_status_layout);
            holder.invited_money =  convertView.findViewById(R.id.invited_money);
            holder.invited_img =  convertView.findViewById(R.id.invited_img);
            holder.invited_name =  convertView.findViewById(R.id.invited_name);
            holder.invited_origin =  convertView.findViewById(R.id.invited_origin);
            holder.invited_time =  convertView.findViewById(R.id.invited_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        GlideLoader.getInstance().get(context, list.get(position).avatar, holder.invited_img, R.mipmap.wo_moren_touxiang, "circle");
        holder.invited_name.setText(list.get(position).username);
        // Origin is wrapped in full-width brackets with 好友 appended, so an origin of QQ shows as
        // （QQ好友）.
        holder.invited_origin.setText("（" + list.get(position).origin + "好友）");
        // state must not be null, because equals is called on it. Both branches set the visibility
        // of the label and the amount layout, so a recycled row never keeps the previous friend's
        // layout. A state of "50" shows 50元.
        if (list.get(position).state.equals("0")) {
            holder.invited_status_tv.setVisibility(View.VISIBLE);
            holder.invited_status_layout.setVisibility(View.GONE);
            holder.invited_status_tv.setText("未充值");
            holder.invited_status_tv.setTextColor(Color.parseColor("#999999"));
        } else {
            holder.invited_status_tv.setVisibility(View.GONE);
            holder.invited_status_layout.setVisibility(View.VISIBLE);
            holder.invited_money.setText(list.get(position).state + "元");
        }

        // Time is set on every bind so recycled rows never show a stale value.
        holder.invited_time.setText(list.get(position).times);
        return convertView;
    }

    // 创建一个viewHolder缓存view
    private class ViewHolder {
        private TextView invited_status_tv;
        private LinearLayout invited_status_layout;
        private TextView invited_money;
        private ImageView invited_img;
        private TextView invited_name;
        private TextView invited_origin;
        private TextView invited_time;
    }
}
