/*
 * Shows the user's activated discount cards. On create and again on every restart it fetches the
 * user's cards with GetFavorCode, keeps only those whose status is 1, sorts them, builds a fresh
 * adapter and then switches between the list and the empty-state layout. The list field is shared
 * across loads and is cleared before each refill, so repeated loads replace the cards rather than
 * stacking them. The header back icon opens MyPurseActivity, the header's right text opens
 * FavorableAddActivity and the buy button opens ChooseClassActivity.
 */
package com.lc.tgxm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lc.tgxm.BaseApplication;
import com.lc.tgxm.R;
import com.lc.tgxm.adapter.FavorableAdapter;
import com.lc.tgxm.conn.GetFavorCode;
import com.lc.tgxm.model.MyYouHui;
import com.calravia.stu.widget.HeaderView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FavorableActivity extends BaseActivity{
	//已激活的优惠卡
	private LinearLayout fav_ll;
	private ListView fav_lv;
	private ImageView back_left; 
	private TextView add_right;
	private Button fav_btn_buy;
	
	private List<MyYouHui> list=new ArrayList<MyYouHui>();
	private FavorableAdapter favorableAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initContenViewAndBack(R.layout.activity_favorable, R.string.favorable_name);
		initView();
		initData();
	}

	private void initView() {
		fav_ll=(LinearLayout)findViewById(R.id.favorable_ll_noyouhui);
		fav_lv=(ListView)findViewById(R.id.favorable_lv);
		// The back icon starts MyPurseActivity as a new screen; it does not call finish on this
		// one.
		back_left=(ImageView)viewTitle.activateView(HeaderView.TitleType.BACK);
		back_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(FavorableActivity.this,MyPurseActivity.class));
			}
		});
		add_right=(TextView)viewTitle.activateView(HeaderView.TitleType.RTEXT);
		add_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(FavorableActivity.this,FavorableAddActivity.class));
			}
		});
		fav_btn_buy=(Button)findViewById(R.id.fav_btn_buy);
		fav_btn_buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(FavorableActivity.this,ChooseClassActivity.class));
			}
		});
		viewTitle.setTitleName("激活优惠卡");
		viewTitle.setRightName("添加");
		// Clearing the divider also clears its height, so the 30-pixel height has to be set after
		// it to keep blank space between cards.
		fav_lv.setDivider(null);
		fav_lv.setDividerHeight(30);
	}

	//获取数据
	private void initData() {
		// The user id is turned into a String by concatenating it with an empty string, and the
		// request runs with this activity as its context.
		new GetFavorCode(""+BaseApplication.BasePreferences.getUserId(),new AsyCallBack<List<MyYouHui>>() {

			@Override
			public void onSuccess(String toast, int type, List<MyYouHui> datas)
					throws Exception {
				super.onSuccess(toast, type, datas);
				// Clearing first means each reload, including the one in onRestart, replaces the
				// shown cards instead of appending to them.
				list.clear();
				List<MyYouHui> mylist=datas;
				for (int i = 0; i < mylist.size(); i++) {
					// Only status 1 cards are kept; a reply with statuses [1, 0, 1] leaves two
					// items.
					if(mylist.get(i).getStatus()==1){
						list.add(mylist.get(i));
					}
				}
				sortList(list);
				favorableList();
				showList();
			}

			@Override
			public void onFail(String toast, int type) throws Exception {
				super.onFail(toast, type);
				UtilToast.show(FavorableActivity.this, toast);
			}
		}).execute(this);
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloading here means a card redeemed in FavorableAddActivity shows up when the user
		// comes back to this screen.
		initData();
	}
	//展示数据
	private void favorableList() {
		favorableAdapter=new FavorableAdapter(list,FavorableActivity.this);
		favorableAdapter.notifyDataSetChanged();
		fav_lv.setAdapter(favorableAdapter);
	}
	
	//显示已经激活的优惠卡
	private void showList() {
		// An empty list hides the ListView and shows the no-card layout; otherwise the two swap.
		if(list.size()!=0){
			fav_ll.setVisibility(View.GONE);
			fav_lv.setVisibility(View.VISIBLE);
		}else{
			fav_lv.setVisibility(View.GONE);
			fav_ll.setVisibility(View.VISIBLE);
		}
	}
	//按状态升序排序
	private void sortList(List<MyYouHui> list){
		Collections.sort(list, new Comparator<MyYouHui>() {
			@Override
			public int compare(MyYouHui lhs, MyYouHui rhs) {
				// Returns 1, 0 or -1, so status 2 against 1 gives 1 and lower statuses come first;
				// Collections.sort is stable, so equal statuses keep the server's order.
				return lhs.getStatus() > rhs.getStatus() ? 1 : (lhs.getStatus() == rhs.getStatus() ? 0 : -1);
			}
		});
	}
	
}
