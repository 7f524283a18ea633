/*
 * Binds a list of MyYouHui records to rows built from three layouts, picking the layout for each
 * row by its type code. Each row shows a whole-number value, a start-end date range and a radio
 * button. The owner hands over data through setMessageDate, which triggers a redraw, and marks one
 * row as chosen through setSelectIndex. getView compares each position against that index, so only
 * the matching row has its radio button checked. The three branches of getView fill their holders
 * the same way and differ only in the layout they inflate and the holder class they tag onto it.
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

public class MyFavorListAdapter extends BaseAdapter {
	private Context context;
	private List<MyYouHui> list;
	/**
	 * Position of the checked row; -1 matches no position, so no radio button is checked until
	 * setSelectIndex is called.
	 */
	int selectIndex = -1;

	public MyFavorListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Must be called before the list is shown, because getCount reads list.size() and the field
	 * starts out null.
	 */
	public void setMessageDate(List<MyYouHui> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * Only stores the index and does not call notifyDataSetChanged, so visible rows show the new
	 * check state on their next redraw.
	 */
	public void setSelectIndex(int position) {
		selectIndex = position;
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
		public int getItemViewType(int position) {
			// Maps type_code "spjdsc" to 0, "spjdxc" to 1 and anything else to 2; the results must
			// stay within 0..2 to match getViewTypeCount, and a null type_code throws.
			return list.get(position).getType_code().equals("spjdsc")?0:list.get(position).getType_code().equals("spjdxc")?1:2;
		}
		
		@Override
		public int getViewTypeCount() {
			// Three view types make the list recycle a row only into a view inflated for the same
			// type, so the getTag casts in getView find the matching holder class.
			return 3;
		}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		FavorHolder holder = null;
		FavorHolder2 holder2 = null;
		FavorHolder3 holder3 = null;
		switch(type )
		{
		case 0:
			// A recycled convertView here always came from a type-0 row; a new view is scaled by
			// the screen helper before its children are looked up.
			if(convertView == null){
				convertView = LayoutInflater.from(context).inflate(R.layout.include_choosefavor_limit, parent,false);
				holder = new FavorHolder();
				ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) convertView);
				holder.valueMoney = (TextView) convertView.findViewById(R.id.favor_money);
				holder.start_end_time = (TextView) convertView.findViewById(R.id.favor_begin_end);
				holder.checkImg = (RadioButton) convertView.findViewById(R.id.favor_check_img);
				holder.background = (ImageView) convertView.findViewById(R.id.youhuibg);
				convertView.setTag(holder);
				
				
			}else{
				holder = (FavorHolder) convertView.getTag();
			}
			// The check state is set on every bind so a recycled row does not keep the check of
			// the row it showed before.
			if (selectIndex == position) {
				holder.checkImg.setChecked(true);
			} else {
				holder.checkImg.setChecked(false);
			}
			MyYouHui bean = list.get(position);

			String youMoney = bean.getValue();
			// Multiplying by 1000, casting to int and then dividing by 1000 with integer division
			// drops the fraction: "12.75" gives 12750 and then 12. A non-numeric value throws
			// NumberFormatException.
			int huiMoney  = (int)(Double.parseDouble(youMoney) *1000)/1000;
			String startTime = bean.getCreate_time();
			String endTime = bean.getValide_time();
			// Keeps the first ten characters of each time string; a string shorter than ten
			// characters throws StringIndexOutOfBoundsException.
			startTime = startTime.substring(0, 10);
			endTime = endTime.substring(0, 10);
			holder.valueMoney.setText(huiMoney+"");
			holder.start_end_time.setText(startTime+"-"+endTime);
			break;
		// Same steps as case 0, inflating include_choosefavor_limit2 and tagging the view with a
		// FavorHolder2.
		case 1:
			if(convertView == null){
				convertView = LayoutInflater.from(context).inflate(R.layout.include_choosefavor_limit2, parent,false);
				holder2 = new FavorHolder2();
				ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) convertView);
				holder2.valueMoney = (TextView) convertView.findViewById(R.id.favor_money);
				holder2.start_end_time = (TextView) convertView.findViewById(R.id.favor_begin_end);
				holder2.checkImg = (RadioButton) convertView.findViewById(R.id.favor_check_img);
				holder2.background = (ImageView) convertView.findViewById(R.id.youhuibg);
				convertView.setTag(holder2);
				
				
			}else{
				holder2 = (FavorHolder2) convertView.getTag();
			}
			if (selectIndex == position) {
				holder2.checkImg.setChecked(true);
			} else {
				holder2.checkImg.setChecked(false);
			}
			MyYouHui bean2 = list.get(position);

			String youMoney2 = bean2.getValue();
			int huiMoney2  = (int)(Double.parseDouble(youMoney2) *1000)/1000;
			String startTime2 = bean2.getCreate_time();
			String endTime2 = bean2.getValide_time();
			startTime2 = startTime2.substring(0, 10);
			endTime2 = endTime2.substring(0, 10);
			holder2.valueMoney.setText(huiMoney2+"");
			holder2.start_end_time.setText(startTime2+"-"+endTime2);
			break;
		// Covers every other type code, inflating include_choosefavor and tagging the view with a
		// FavorHolder3.
		case 2:
			if(convertView == null){
				convertView = LayoutInflater.from(context).inflate(R.layout.include_choosefavor, parent,false);
				holder3 = new FavorHolder3();
				ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) convertView);
				holder3.valueMoney = (TextView) convertView.findViewById(R.id.favor_money);
				holder3.start_end_time = (TextView) convertView.findViewById(R.id.favor_begin_end);
				holder3.checkImg = (RadioButton) convertView.findViewById(R.id.favor_check_img);
				holder3.background = (ImageView) convertView.findViewById(R.id.youhuibg);
				convertView.setTag(holder3);
				
				
			}else{
				holder3 = (FavorHolder3) convertView.getTag();
			}
			if (selectIndex == position) {
				holder3.checkImg.setChecked(true);
			} else {
				holder3.checkImg.setChecked(false);
			}

			MyYouHui bean3 = list.get(position);

			String youMoney3 = bean3.getValue();
			int huiMoney3  = (int)(Double.parseDouble(youMoney3) *1000)/1000;
			String startTime3 = bean3.getCreate_time();
			String endTime3 = bean3.getValide_time();
			startTime3 = startTime3.substring(0, 10);
			endTime3 = endTime3.substring(0, 10);
			holder3.valueMoney.setText(huiMoney3+"");
			holder3.start_end_time.setText(startTime3+"-"+endTime3);
			break;
		
		
		
		}

		return convertView;
	}

	/**
	 * Caches the child views of a type-0 row so that recycled rows skip findViewById.
	 */
	class FavorHolder {
		TextView valueMoney;
		RadioButton checkImg;
		TextView start_end_time;
		ImageView background;
	}
	
	class FavorHolder2 {
		TextView valueMoney;
		RadioButton checkImg;
		TextView start_end_time;
		ImageView background;
	}
	class FavorHolder3 {
		TextView valueMoney;
		RadioButton checkImg;
		TextView start_end_time;
		ImageView background;
	}

}
