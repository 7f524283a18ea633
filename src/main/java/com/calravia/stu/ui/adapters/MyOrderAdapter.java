/*
 * Turns a list of purchased orders into list rows that each show a course name, a teacher name and
 * a price in yuan. getView inflates a row only when it is given no recycled view. It keeps a
 * ViewHolder in the view's tag so that later binds skip the lookups. It then fills the three text
 * fields from the BuyDetailData at that position.
 */
package com.calravia.stu.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calravia.stu.R;
import com.calravia.stu.model.bean.BuyDetailData;

import java.util.List;

/**
 * 购买完成后订单
 */
public class MyOrderAdapter extends BaseAdapter {
    private Context context;
    private List<BuyDetailData> buyClassBeanList;

    /**
     * This constructor leaves the list null, so getCount and getView fail until a list is
     * supplied; only the two-argument constructor makes the adapter usable as shown.
     */
    public MyOrderAdapter(Context context) {
        this.context = context;
    }

    public MyOrderAdapter(Context context, List<BuyDetailData> lists) {
        this.context = context;
        this.buyClassBeanList = lists;
    }


    @Override
    public int getCount() {
        return buyClassBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return buyClassBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflating with a null parent means the layout_ attributes on the row's root element
            // are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_myorder_oto, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        BuyDetailData data = buyClassBeanList.get(position);
        // The one-to-one tutoring course name is shown as it is, while every other course name
        // gets two leading spaces. Price and teacher name are set the same way in both branches.
        if (data.getCourse_name().equals("【1对1课程辅导】")) {
            // A price containing ".00" is cut at its last dot, so "120.00" becomes "120元", while
            // "120.50" stays whole as "120.50元".
            if (data.getTeacher_money().contains(".00")) {
                String substring = data.getTeacher_money().substring(0, data.getTeacher_money().lastIndexOf("."));
                viewHolder.tv_price.setText(substring + "元");
            } else {
                viewHolder.tv_price.setText(data.getTeacher_money() + "元");
            }
            viewHolder.tv_grade.setText(data.getTeacher_name());
            viewHolder.tv_classkind.setText(data.getCourse_name());
        } else {
            if (data.getTeacher_money().contains(".00")) {
                String substring = data.getTeacher_money().substring(0, data.getTeacher_money().lastIndexOf("."));
                viewHolder.tv_price.setText(substring + "元");
            } else {
                viewHolder.tv_price.setText(data.getTeacher_money() + "元");
            }
            viewHolder.tv_classkind.setText("  " + data.getCourse_name());
            viewHolder.tv_grade.setText(data.getTeacher_name());
        }
        return convertView;
    }


    static class ViewHolder {
        @BindView(R.id.item_tv_myorder_classkind)
        TextView tv_classkind;
        @BindView(R.id.item_tv_myorder_grade)
        TextView tv_grade;
        @BindView(R.id.item_tv_myorder_price)
        TextView tv_price;
        @BindView(R.id.item_ll_myorder_back)
        LinearLayout ll_back;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
