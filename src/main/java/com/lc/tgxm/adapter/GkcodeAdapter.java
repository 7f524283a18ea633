/*
 * Lists MyYouHui purchase codes. Each row shows the value as a whole number, the code, and a
 * delete icon. A tap on the icon reports the row position and the current list to an
 * OnDeleteListener set by the host. The host can then call deletItem, which takes that list as the
 * new backing list, removes the entry and refreshes the view.
 */
package com.lc.tgxm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.tgxm.R;
import com.lc.tgxm.model.MyYouHui;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class GkcodeAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Null until setMessageDate or deletItem assigns it; getCount reads it directly, so one of
     * them must run before the adapter is attached.
     */
    private  List<MyYouHui> mYouHuis;

    public GkcodeAdapter(Context context){
        this.mContext=context;
    }

    public  void setMessageDate(List<MyYouHui>list){
        mYouHuis = list;
        notifyDataSetChanged();
    }

    /**
     * Adopts the given list as the backing list and removes the entry from it in place, so the
     * caller's own list shrinks too; an out-of-range position throws IndexOutOfBoundsException
     * before any refresh.
     */
    public void deletItem(int postion , List<MyYouHui>lists){
        mYouHuis = lists;
        lists.remove(postion);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mYouHuis.size();
    }

    @Override
    public Object getItem(int position) {
        return mYouHuis.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CodeHoder hoder = null;
        if (null == convertView){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_codelist,parent,false);
            hoder = new CodeHoder();

            ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) convertView);
            hoder.code_value = (TextView) convertView.findViewById(R.id.code_money);
            hoder.code = (TextView) convertView.findViewById(R.id.code_string);
            hoder.delete = (ImageView) convertView.findViewById(R.id.delete_code);
            convertView.setTag(hoder);
        }else {
            hoder = (CodeHoder) convertView.getTag();
        }

        MyYouHui bean = mYouHuis.get(position);
        // The int cast truncates: a value of "30.8" shows as 30, and a non-numeric value throws
        // NumberFormatException.
        double value = Double.parseDouble(bean.getValue());
        hoder.code_value.setText(((int) value) + "");
        hoder.code.setText(" 购课码： " + bean.getCode());
        final int pos = position;
        // A new listener is installed on every bind, so a recycled row reports the position it
        // currently shows, not the one it was first built for.
        hoder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called with no null check, so setOnDeleteListener must be called before any
                // delete icon can be tapped.
                mOnDeleteListener.onClick(pos, mYouHuis);
            }
        });


        return convertView;
    }

    class CodeHoder{
        TextView code_value ;
        TextView code ;
        ImageView delete ;

    }
    private OnDeleteListener mOnDeleteListener ;
    public void setOnDeleteListener (OnDeleteListener l){
        this.mOnDeleteListener = l ;
    }
    public interface OnDeleteListener{
        void onClick(int pos, List<MyYouHui>lists);
    }

}
