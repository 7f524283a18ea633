/*
 * Shows a list of MyYouHui records in three row layouts, picked by each record's type_code.
 * getItemViewType maps the type code to 0, 1 or 2, and getViewTypeCount reports those three so the
 * list view keeps recycled rows of each layout apart. getView inflates or reuses a row, then fills
 * it with the value truncated to a whole number and a date range built from the first ten
 * characters of the create and valid times. The list comes from the constructor or from
 * setMessageDate, which also refreshes the view.
 */
package com.lc.tgxm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lc.tgxm.R;
import com.lc.tgxm.model.MyYouHui;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class FavorableAdapter extends BaseAdapter {
    private Context context;
    /**
     * Read by getCount, getItem, getItemViewType and getView; it stays null when the Context-only
     * constructor is used, until setMessageDate assigns it.
     */
    private  List<MyYouHui>list;
    public FavorableAdapter(List<MyYouHui>list,Context context){
        this.list=list;
        this.context=context;
    }
    /**
     * With this constructor, setMessageDate must run before the adapter is attached to a list
     * view, because getCount calls list.size() with no null check.
     */
    public FavorableAdapter(Context context){
        this.context=context;
    }


    /**
     * Keeps the given list itself rather than a copy, so later changes to that list appear after
     * the next notifyDataSetChanged.
     */
    public void  setMessageDate(List<MyYouHui>lists){
        list=lists;
        notifyDataSetChanged();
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


    /**
     * The three holder classes have the same fields but stay separate types, one per view type, so
     * each row's tag is cast back only to the holder type its own layout created.
     */
    class FavorHolder{
        TextView valueMoney;//面值
        TextView start_end_time;//有效时间
        RadioButton checkImg;//选择按钮
        ImageView background;//背景

    }
    class FavorHolder2{
        TextView valueMoney;//面值
        TextView start_end_time;//有效时间
        RadioButton checkImg;//选择按钮
        ImageView background;//背景

    }
    class FavorHolder3{
        TextView valueMoney;//面值
        TextView start_end_time;//有效时间
        RadioButton checkImg;//选择按钮
        ImageView background;//背景

    }

    @Override
    public int getItemViewType(int position) {

        // "spjdsc" gives 0 and "spjdxc" gives 1; every other code, including an empty one, gives
        // 2. A null type_code throws a NullPointerException on equals.
        return list.get(position).getType_code().equals("spjdsc")?0:list.get(position).getType_code().equals("spjdxc")?1:2;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the values getItemViewType can return (0 to 2); the list view then hands
        // getView only convertViews of the same type, which is what makes the holder casts below
        // hold.
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final int type = getItemViewType(position);
        switch (type){
            case 0:
                FavorHolder vh=null;
                if(null==convertView){
                    // Passing parent with attachToRoot false applies the parent's layout params
                    // without adding the row to it; the list view adds the returned row itself.
                    convertView=LayoutInflater.from(context).inflate(R.layout.include_choosefavor_limit,parent,false);
                    vh=new FavorHolder();

                    // Runs only for a freshly inflated row, so a recycled row is not passed
                    // through the scale helper again.
                    ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) convertView);
                    vh.valueMoney= (TextView) convertView.findViewById(R.id.favor_money);
                    vh.start_end_time= (TextView) convertView.findViewById(R.id.favor_begin_end);
                    vh.checkImg= (RadioButton) convertView.findViewById(R.id.favor_check_img);
                    vh.background= (ImageView) convertView.findViewById(R.id.youhuibg);
                    convertView.setTag(vh);
                }else {
                    vh= (FavorHolder) convertView.getTag();
                }
                // Hidden on every bind, recycled rows included, so no row in this list shows its
                // selection button.
                vh.checkImg.setVisibility(View.GONE);
                MyYouHui bean = list.get(position);
                //面值取整
                String youMoney = bean.getValue();

                // The cast applies before the division, so "12.9" becomes 12900 and then 12 after
                // integer division by 1000, truncating rather than rounding; a value that does not
                // parse as a number throws NumberFormatException.
                int huiMoney = (int)(Double.parseDouble(youMoney)*1000)/1000;

                //截取时间-年月日
                String startTime = bean.getCreate_time();

                String endTime = bean.getValide_time();

                // Keeps the first ten characters; a time string shorter than ten characters throws
                // StringIndexOutOfBoundsException.
                startTime=startTime.substring(0, 10);

                endTime= endTime.substring(0,10);

                vh.valueMoney.setText(huiMoney+"");

                vh.start_end_time.setText(startTime+"-"+endTime);
                break;
            case 1:
                FavorHolder2 vh2=null;
                if(null==convertView){
                    // Type 1 differs from type 0 only in the layout it inflates; the binding steps
                    // below repeat those of case 0.
                    convertView=LayoutInflater.from(context).inflate(R.layout.include_choosefavor_limit2,parent,false);
                    vh2=new FavorHolder2();

                    ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) convertView);
                    vh2.valueMoney= (TextView) convertView.findViewById(R.id.favor_money);
                    vh2.start_end_time= (TextView) convertView.findViewById(R.id.favor_begin_end);
                    vh2.checkImg= (RadioButton) convertView.findViewById(R.id.favor_check_img);
                    vh2.background= (ImageView) convertView.findViewById(R.id.youhuibg);
                    convertView.setTag(vh2);
                }else {
                    vh2= (FavorHolder2) convertView.getTag();
                }
                vh2.checkImg.setVisibility(View.GONE);
                MyYouHui bean2 = list.get(position);
                //取整
                String youMoney2 = bean2.getValue();

                int huiMoney2 = (int)(Double.parseDouble(youMoney2)*1000)/1000;

                //截取时间-年月日
                String startTime2 = bean2.getCreate_time();

                String endTime2 = bean2.getValide_time();

                startTime2=startTime2.substring(0, 10);

                endTime2= endTime2.substring(0,10);

                vh2.valueMoney.setText(huiMoney2+"");

                vh2.start_end_time.setText(startTime2+"-"+endTime2);
                break;
            case 2:
                FavorHolder3 vh3=null;
                if(null==convertView){
                    // Type 2 uses the plain include_choosefavor layout and takes every type code
                    // not matched in getItemViewType.
                    convertView=LayoutInflater.from(context).inflate(R.layout.include_choosefavor,parent,false);
                    vh3=new FavorHolder3();

                    ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) convertView);
                    vh3.valueMoney= (TextView) convertView.findViewById(R.id.favor_money);
                    vh3.start_end_time= (TextView) convertView.findViewById(R.id.favor_begin_end);
                    vh3.checkImg= (RadioButton) convertView.findViewById(R.id.favor_check_img);
                    vh3.background= (ImageView) convertView.findViewById(R.id.youhuibg);
                    convertView.setTag(vh3);
                }else {
                    vh3= (FavorHolder3) convertView.getTag();
                }
                vh3.checkImg.setVisibility(View.GONE);
                MyYouHui bean3 = list.get(position);
                //取整
                String youMoney3 = bean3.getValue();
                int huiMoney3 = (int)(Double.parseDouble(youMoney3)*1000)/1000;
                //截取时间-年月日
                String startTime3 = bean3.getCreate_time();

                String endTime3 = bean3.getValide_time();

                startTime3=startTime3.substring(0, 10);

                endTime3= endTime3.substring(0,10);

                vh3.valueMoney.setText(huiMoney3+"");

                vh3.start_end_time.setText(startTime3+"-"+endTime3);
                break;

        }



        // The switch needs no default branch, because getItemViewType only returns 0, 1 or 2.
        return convertView;
    }
}
