/*
 * Draws each CurseData as a selectable chip: a true flag gives white text on a blue circle, a
 * false flag gives grey text on a grey circle. Every chip uses the adapter as its click listener
 * and carries its position as its view tag, so DefaultCallBack.curseClick receives the tapped view
 * and can read the position with getTag(). The adapter itself never changes flags; it only redraws
 * what the list holds.
 */
package com.lc.tgxm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lc.tgxm.R;
import com.lc.tgxm.bean.CurseData;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class CurseAdapter extends BaseAdapter implements View.OnClickListener {

    private List<CurseData> list;
    private Context context;
    private DefaultCallBack callBack;

    public CurseAdapter(Context context, List<CurseData> list, DefaultCallBack callBack) {
        this.context = context;
        this.list = list;
        this.callBack = callBack;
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
        ChooseHolder holder;
        if (convertView == null) {
            holder = new ChooseHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choose, null);
            ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) convertView);
            holder.chose_trim = (TextView) convertView.findViewById(R.id.chose_trim);
            convertView.setTag(holder);
        }
        // The holder is read back from the tag on both paths; for a newly inflated view, this is
        // the holder just stored.
        holder = (ChooseHolder) convertView.getTag();
        CurseData choose = list.get(position);
        holder.chose_trim.setText(choose.getName());
        // Background and colour are set in both branches so a recycled chip drops the style of its
        // previous item.
        if (choose.isFlag()) {
            holder.chose_trim.setTextColor(context.getResources().getColor(R.color.white));
            holder.chose_trim.setBackground(context.getResources().getDrawable(R.drawable.shape_blue_circle));
        } else {
            holder.chose_trim.setBackground(context.getResources().getDrawable(R.drawable.shape_grayee_circle));
            holder.chose_trim.setTextColor(context.getResources().getColor(R.color.gray66));
        }
        holder.chose_trim.setOnClickListener(this);
        // The Integer position is stored on the chip so the callback can tell which item was
        // tapped.
        holder.chose_trim.setTag(position);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Passes the view on unchanged; the adapter keeps no selection state of its own.
        callBack.curseClick(v);
    }

    class ChooseHolder {

        TextView chose_trim;//选择搭配

    }

    /**
     * Receives every chip tap; the view given to curseClick carries its Integer position as its
     * tag.
     */
    public interface DefaultCallBack {

        void curseClick(View v);

    }
}
