/*
 * Shows paid orders as rows with a cover image, book details, a price and a totals block of book
 * count and sum. The totals block is visible only at positions listed in integerList, which the
 * caller supplies through setIntegerList. getView recycles rows through a ViewHolder, binds the
 * MyOrder at that position, and asks isShowTotel whether to show the totals. The list is held by
 * reference, so changes the caller makes to it appear after notifyDataSetChanged.
 */
package com.lc.tgxm.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.tgxm.R;
import com.lc.tgxm.model.MyOrder;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class AlreadyPaidAdapter extends BaseAdapter {
    private Context context;
    private List<MyOrder> list;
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
    public AlreadyPaidAdapter(Context context,List<MyOrder> list){
        this.context=context;
        this.list=list;
    }

    /**
     * Positions whose row shows the totals block; when null or empty, no row shows it.
     */
    private ArrayList<Integer> integerList;

    /**
     * Does not refresh the list; the caller must call notifyDataSetChanged for visible rows to
     * pick up the new positions.
     */
    public void setIntegerList(ArrayList<Integer> integerList) {
        this.integerList = integerList;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.already_paid_list_item, null);
            // Scaling runs only when a row is first inflated, since a recycled view was already
            // scaled.
            ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) convertView);
            holder = new ViewHolder();
            holder.paid_item_img = (ImageView) convertView.findViewById(R.id.paid_item_img);
            holder.paid_item_school=(TextView)convertView.findViewById(R.id.paid_item_school);
            holder.paid_item_class=(TextView)convertView.findViewById(R.id.paid_item_class);
            holder.paid_item_subject=(TextView)convertView.findViewById(R.id.paid_item_subject);
            holder.paid_item_book=(TextView)convertView.findViewById(R.id.paid_item_book);
            holder.paid_item_press=(TextView)convertView.findViewById(R.id.paid_item_press);
            holder.paid_item_price=(TextView)convertView.findViewById(R.id.paid_item_price);
            holder.totel_num=(TextView)convertView.findViewById(R.id.tv_tonum);
            holder.totel_money=(TextView)convertView.findViewById(R.id.tv_tomoney);
            holder.ll_totel=convertView.findViewById(R.id.ll_totel);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MyOrder myOrder=list.get(position);
        holder.paid_item_school.setText(myOrder.grade);
        holder.paid_item_class.setText(myOrder.level);
        holder.paid_item_subject.setText(myOrder.course);
        holder.paid_item_book.setText(myOrder.volume);
        holder.paid_item_press.setText(myOrder.press);
        // The amount is shown as given after the yuan sign, e.g. "25.00" becomes "￥25.00".
        holder.paid_item_price.setText("￥"+myOrder.money);

        GlideLoader.getInstance().get(context,myOrder.picurl,holder.paid_item_img,R.mipmap.zwt);

        // Html.fromHtml renders the font tag, so only the amount is drawn in the given colour and
        // the label and unit keep the default.
        final String str="合计： <font color='#ff7e13'>"+myOrder.totelmoney+"</font>元";

        holder.totel_money.setText(Html.fromHtml(str));
        holder.totel_num.setText("共"+myOrder.booknum+"册");

        // Visibility is set in both branches because a recycled row may still carry the state of
        // another position.
        if (isShowTotel(position)){
            holder.ll_totel.setVisibility(View.VISIBLE);
        }else {
            holder.ll_totel.setVisibility(View.GONE);
        }


        return convertView;
    }

    /**
     * Linear scan of integerList; e.g. with [2, 5], positions 2 and 5 return true and every other
     * position returns false.
     */
    private boolean isShowTotel(int pos){
        if (integerList==null||integerList.isEmpty()){
            return false;
        }
        for (int i:integerList) {
            if (pos==i){
                return true;
            }
        }
        return false;
    }

    private class ViewHolder {
        private ImageView paid_item_img;
        private TextView  paid_item_school;
        private TextView  paid_item_class;
        private TextView  paid_item_subject;
        private TextView  paid_item_book;
        private TextView  paid_item_press;
        private TextView  paid_item_price;

        private TextView totel_num;
        private TextView totel_money;

        private View ll_totel;
    }

}
