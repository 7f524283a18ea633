/*
 * Supplies item_mymsg rows for a string list and reuses rows through a ViewHolder held in the
 * view's tag. Only positions 0, 1 and 2 get content. Each writes a fixed title and date, and pos,
 * given at construction, decides that row's iv_shape visibility. When pos equals a row's position,
 * that row's shape is hidden; when pos is -1, the shape is shown on all three rows; any other
 * value leaves it untouched. The strings in lists only set the row count.
 */
package com.calravia.stu.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calravia.stu.R;

import java.util.List;

public class MyMsgAdapter extends BaseAdapter {
    private Context context;
    private List<String> lists;
    /**
     * pos is an int, so the two-argument constructor leaves it at 0, and row 0's shape is then
     * hidden.
     */
    private int pos;

    public MyMsgAdapter(Context context, List<String> lists,int pos) {
        this.context = context;
        this.lists = lists;
        this.pos = pos;
    }
    public MyMsgAdapter(Context context, List<String> lists) {
        this.context = context;
        this.lists = lists;
    }
    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.item_mymsg,null);
            viewHolder=new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }
        // Positions above 2 receive no writes. They show the inflated layout, or whatever a
        // recycled row last held.
        if(position==2){
            viewHolder.tv_name.setText("【系统消息】");
            viewHolder.tv_time.setText("2017年4月15日");
            // The position check repeats the enclosing if. For example, pos 2 hides the shape
            // here, -1 shows it, and 0 or 1 leave it unchanged.
            if(position==2&&pos==2){
                viewHolder.iv_shape.setVisibility(View.INVISIBLE);
            }
            if(position==2&&pos==-1){
            viewHolder.iv_shape.setVisibility(View.VISIBLE);
            }
        }

        if(position==1){
            viewHolder.tv_name.setText("【聊天记录】");
            viewHolder.tv_time.setText("2017年3月20日");
            if(position==1&&pos==1){
                viewHolder.iv_shape.setVisibility(View.INVISIBLE);
            }
            if(position==1&&pos==-1){
                viewHolder.iv_shape.setVisibility(View.VISIBLE);
            }
        }

        if(position==0){
            viewHolder.tv_name.setText("【授课通知】");
            viewHolder.tv_time.setText("2017年5月5日");
            if(position==0&&pos==0){
                viewHolder.iv_shape.setVisibility(View.INVISIBLE);
            }
            if(position==0&&pos==-1){
                viewHolder.iv_shape.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }
    static class  ViewHolder{
        @BindView(R.id.item_iv_mymsg_shape)
        ImageView iv_shape;
        @BindView(R.id.item_iv_mymsg_icon)
        ImageView iv_icon;
        @BindView(R.id.item_tv_mymsg_msg)
        TextView tv_mgs;
        @BindView(R.id.item_tv_mymsg_name)
        TextView tv_name;
        @BindView(R.id.item_tv_mymsg_time)
        TextView tv_time;
        public ViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }
}
