/*
 * Shows invited friends from GetGetFriends.FriendInfo entries. Each row has an avatar, a name, an
 * origin label, a time and a recharge status. getView reuses recycled rows through a ViewHolder
 * tag, resets which status view is shown, then fills the row from the entry at that position. The
 * status text and color depend on whether state equals "0".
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
import com.lc.tgxm.conn.GetGetFriends;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class InvitedAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference from the constructor and only read; the adapter offers no method to
     * replace it.
     */
    private List<GetGetFriends.FriendInfo> list;

    public InvitedAdapter(Context context, List<GetGetFriends.FriendInfo> list){
        this.context=context;
        this.list=list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the Integer position rather than the FriendInfo, so a caller of getItem gets an
        // index and must look the entry up in its own list.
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
            ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) convertView);

            holder = new ViewHolder();

            holder.invited_status_tv = (TextView) convertView.findViewById(R.id.invited_status_tv);
            holder.invited_status_layout = (LinearLayout) convertView.findViewById(R.id.invited_status_layout);
            holder.invited_img = (ImageView) convertView.findViewById(R.id.invited_img);
            holder.invited_name = (TextView) convertView.findViewById(R.id.invited_name);
            holder.invited_origin=(TextView) convertView.findViewById(R.id.invited_origin);
            holder.invited_time = (TextView) convertView.findViewById(R.id.invited_time);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Set on every bind so a recycled row always shows the status text and hides the status
        // layout.
        holder.invited_status_tv.setVisibility(View.VISIBLE);
        holder.invited_status_layout.setVisibility(View.GONE);

        // The default avatar mipmap is the placeholder, and "circle" is the shape option passed to
        // the loader.
        GlideLoader.getInstance().get(context, list.get(position).avatar, holder.invited_img, R.mipmap.wo_moren_touxiang, "circle");

        holder.invited_name.setText(list.get(position).username);
        // Wraps the origin in full-width brackets with 好友 appended, so an origin of X shows as
        // （X好友）.
        holder.invited_origin.setText("（" +list.get(position).origin+"好友" +"）");
        // Exactly "0" shows 未充值 in gray; any other value shows 已充值 in blue. A null state throws a
        // NullPointerException on equals.
        if(list.get(position).state.equals("0")){
            holder.invited_status_tv.setText("未充值");
            holder.invited_status_tv.setTextColor(Color.parseColor("#999999"));
        }else{
            holder.invited_status_tv.setText("已充值");
            holder.invited_status_tv.setTextColor(Color.parseColor("#3ba3e3"));
        }

        holder.invited_time.setText(list.get(position).times);


        return convertView;
    }


    private class ViewHolder {
        private LinearLayout invited_status_layout;
        private TextView invited_status_tv;
        private ImageView invited_img;
        private TextView invited_name;
        private TextView invited_origin;
        private TextView invited_time;

    }


}
