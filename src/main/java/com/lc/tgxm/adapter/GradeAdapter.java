/*
 * Shows a list of GradeData levels as circular labels. Selected entries (isFlag true) get white
 * text on a blue circle, and the rest get gray text on a light circle. The adapter itself is the
 * click listener for every label. Each label is tagged with its row position, and onClick passes
 * the tapped view to the DefaultCallBack, which can read that tag to know which level was chosen.
 */
package com.lc.tgxm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lc.tgxm.R;
import com.lc.tgxm.bean.GradeData;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * One adapter instance serves as the OnClickListener for every row's label instead of creating a
 * listener per bind.
 */
public class GradeAdapter extends BaseAdapter implements View.OnClickListener{
    private List<GradeData> list;
    private Context context;
    private DefaultCallBack callBack;
    public GradeAdapter(Context context,List<GradeData>list,DefaultCallBack callBack){
        this.context=context;
        this.list=list;
        this.callBack=callBack;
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
        ChooseHolder holder =  null ;
        if (convertView == null){
            holder = new ChooseHolder();
            // Inflated without a parent, so the row's root layout params from XML are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choose,null);
            ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) convertView);
            holder.chose_trim = (TextView) convertView.findViewById(R.id.chose_trim);
            convertView.setTag(holder);
        }
        // Runs in both cases, reading back the holder just stored for a new row or the one already
        // on a recycled row.
        holder = (ChooseHolder) convertView.getTag();
        GradeData service = list.get(position);
        holder.chose_trim.setText(service.getLevel());
        // Both branches set text color and background, so a recycled row never keeps the style of
        // the level it showed before.
        if (service.isFlag()){
            holder.chose_trim.setTextColor(context.getResources().getColor(R.color.white));
            holder.chose_trim.setBackground(context.getResources().getDrawable(R.drawable.shape_blue_circle));
        }else {
            holder.chose_trim.setBackground(context.getResources().getDrawable(R.drawable.shape_grayee_circle));
            holder.chose_trim.setTextColor(context.getResources().getColor(R.color.gray66));
        }
        holder.chose_trim.setOnClickListener(this);
        // The position tag is on the label view, separate from the holder tag on convertView, and
        // is rewritten on each bind so it always matches the row shown.
        holder.chose_trim.setTag(position);

        return convertView;
    }

    class ChooseHolder {
        TextView chose_trim;
    }
    @Override
    public void onClick(View v) {
        // Passes the clicked label through unchanged; the position is in its tag, not in this
        // call.
        callBack.gradeClick(v);
    }


    public interface DefaultCallBack {
        public void gradeClick(View v);
    }

}
