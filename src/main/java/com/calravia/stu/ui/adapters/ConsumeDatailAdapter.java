/*
 * ListView adapter for consumption records. Each BuyDetailData row shows its creation time, course
 * name and teacher amount. Row views are reused, with a plain holder of three TextViews stored in
 * the view tag.
 */
package com.calravia.stu.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calravia.stu.R;
import com.calravia.stu.model.bean.BuyDetailData;

import java.util.List;

public class ConsumeDatailAdapter extends BaseAdapter {
    private List<BuyDetailData> lists;
    private Context context;
    public ConsumeDatailAdapter(List<BuyDetailData> lists, Context context){
        this.lists=lists;
        this.context=context;
    }
    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int i) {
        return lists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Viewholder viewholder;
        if (view==null){
            // Inflated with no parent, so the row root's XML layout parameters are ignored.
            view= LayoutInflater.from(context).inflate(R.layout.item_consuamdatail,null);
            viewholder=new Viewholder();
            viewholder.tv_time=(TextView)view.findViewById(R.id.tv_consume_time);
            viewholder.tv_classkind=(TextView)view.findViewById(R.id.tv_classkind);
            viewholder.tv_money=(TextView)view.findViewById(R.id.tv_consume_money);
            view.setTag(viewholder);
        }else {
            viewholder=(Viewholder) view.getTag();
        }
        BuyDetailData buyData=lists.get(i);
        // The shown text is the course name in both branches; a null course name throws
        // NullPointerException at this equals call.
        if (buyData.getCourse_name().equals("【1对1课程辅导】"))
            viewholder.tv_classkind.setText(buyData.getCourse_name());
        else
            viewholder.tv_classkind.setText(buyData.getCourse_name());
        // setText with a String; the amount is shown exactly as the bean returns it.
        viewholder.tv_money.setText(buyData.getTeacher_money());
        viewholder.tv_time.setText(buyData.getCreate_time());
        return view;
    }
    class Viewholder{
        private TextView tv_time,tv_classkind,tv_money;
    }
}
