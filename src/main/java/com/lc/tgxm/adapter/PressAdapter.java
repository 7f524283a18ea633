/*
 * Shows PressData entries as selectable labels, styled white on blue when an entry's flag is set
 * and gray otherwise. Every label's click goes to this adapter's onClick, which passes the view to
 * the DefaultCallBack supplied in the constructor. The label's tag carries the row position, so
 * the callback can tell which entry was tapped.
 */
package com.lc.tgxm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lc.tgxm.R;
import com.lc.tgxm.bean.PressData;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class PressAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;//上下文对象
    private List<PressData> list;//数据集合
    private DefaultCallBack callBack;//接口回调

    public PressAdapter(Context context, List<PressData> list, DefaultCallBack callBack) {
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
        if(convertView==null){
            ChooseHolder holder=new ChooseHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.item_choose,null);
            ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) convertView);
            holder.chose_trim= (TextView) convertView.findViewById(R.id.chose_trim);
            convertView.setTag(holder);
        }

        // The holder is read from the tag in both cases, since a newly inflated view has just had
        // its holder set above.
        ChooseHolder holder= (ChooseHolder) convertView.getTag();

        PressData data=list.get(position);
        holder.chose_trim.setText(data.getAliss());

        // Color and background are set in both branches so a recycled label never keeps the style
        // of its previous entry.
        if (data.isFlag() == true) {
            holder.chose_trim.setTextColor(context.getResources().getColor(R.color.white));
            holder.chose_trim.setBackground(context.getResources().getDrawable(R.drawable.shape_blue_circle));
        } else {
            holder.chose_trim.setBackground(context.getResources().getDrawable(R.drawable.shape_grayee_circle));
            holder.chose_trim.setTextColor(context.getResources().getColor(R.color.gray66));
        }
        holder.chose_trim.setOnClickListener(this);
        // The position tag sits on the label, not on convertView, so it does not clash with the
        // holder tag; it is reset on every bind to match the current row after recycling.
        holder.chose_trim.setTag(position);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        callBack.click(v);
    }

    class ChooseHolder{
        TextView chose_trim;
    }
    /**
     * Receives the tapped label view, whose tag holds the row position as an Integer.
     */
    public interface DefaultCallBack{
        void click(View v);
    }
}
