/*
 * Shows the user's unpaid orders in a pull-to-refresh list, loaded page by page through one shared
 * GetMyOrderNon request. The request callback either replaces or extends the list, passes order
 * counts to the adapter, then stops the refresh indicators and switches between the list and an
 * empty-state layout. onCreate wires the views, the refresh listeners and a static refresh hook,
 * then starts the first load; onDestroy clears that hook.
 */
package com.lc.tgxm.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lc.tgxm.BaseApplication;
import com.lc.tgxm.R;
import com.lc.tgxm.adapter.PendingPaymentAdapter;
import com.lc.tgxm.conn.GetMyOrderNon;
import com.lc.tgxm.model.MyOrder;
import com.module.pull.PullToRefreshBase;
import com.module.pull.PullToRefreshListView;
import com.calravia.stu.widget.HeaderView;
import com.fenrilio.helper.http.AsyCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 待付款
 */
public class PendingPaymentActivity extends BaseActivity {
	private ImageView back_left;
	private LinearLayout no_data_layout;
	private PullToRefreshListView payment_listview;
	private PendingPaymentAdapter adapter;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	private List<MyOrder> list = new ArrayList<MyOrder>();
	private int page = 1;
	private GetMyOrderNon.MyOrderInfo info;
	/**
	 * One request object serves every load: user_id and page are set before each execute call, and
	 * the type passed to execute returns in onSuccess.
	 */
	private GetMyOrderNon getMyOrder = new GetMyOrderNon("","1", 1, new AsyCallBack<GetMyOrderNon.MyOrderInfo>() {
		@Override
		public void onSuccess(String toast, int type, GetMyOrderNon.MyOrderInfo mylist) throws Exception {
			super.onSuccess(toast, type, mylist);
			info = mylist;
			// Type 1 comes from pull-down and refresh(), which restart at page one, so old rows
			// are dropped; type 0 (next page) appends.
			if (type == 1) {
				list.clear();
			}
			list.addAll( mylist.list);
			adapter.setIntegerList(mylist.orderNumList);
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onEnd(String toast, int type) throws Exception {
			super.onEnd(toast, type);
			// Both indicators are stopped because the same callback ends pull-down and pull-up
			// loads.
			payment_listview.onPullUpRefreshComplete();
			payment_listview.onPullDownRefreshComplete();
			setLastUpdateTime();
			// Visibility follows the accumulated list, so rows from earlier pages stay shown even
			// if a later load adds none.
			if (list.size() > 0) {
				no_data_layout.setVisibility(View.GONE);
				payment_listview.setVisibility(View.VISIBLE);
			} else {
				no_data_layout.setVisibility(View.VISIBLE);
				payment_listview.setVisibility(View.GONE);
			}
		}
	});

	private String formatDateTime(long time) {
		// A zero time gives an empty label; the current time passed by setLastUpdateTime is never
		// zero.
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}

	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		payment_listview.setLastUpdatedLabel(text);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initContenViewAndBack(R.layout.fragment_pending_payment, R.string.no_pay);
		no_data_layout = (LinearLayout) findViewById(R.id.no_data_layout);
		payment_listview = (PullToRefreshListView) findViewById(R.id.payment_listview);
		payment_listview.getRefreshableView().setDivider(null);
		adapter = new PendingPaymentAdapter(this, list);
		payment_listview.getRefreshableView().setAdapter(adapter);
		payment_listview.setPullLoadEnabled(false);
		payment_listview.setScrollLoadEnabled(false);
		back_left = (ImageView) viewTitle.activateView(HeaderView.TitleType.BACK);
		back_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		viewTitle.setTitleName("待付款");
		payment_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				getMyOrder.user_id =BaseApplication.BasePreferences.getUserId()+"";
				getMyOrder.page = 1;
				getMyOrder.execute(PendingPaymentActivity.this, false, 1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The next page is requested only after a response has supplied allpage; for
				// example, page 3 with allpage 3 just stops the indicators.
				if (info != null&&page < info.allpage) {
					page++;
					getMyOrder.page = page;
					getMyOrder.execute(PendingPaymentActivity.this, false, 0);
				} else {
					payment_listview.onPullUpRefreshComplete();
					payment_listview.onPullDownRefreshComplete();
				}
			}
		});
		// A static hook that reloads from page one while this activity exists.
		payment = new PendingPayment() {
			@Override
			public void refresh() {
				page = 1;
				getMyOrder.user_id =BaseApplication.BasePreferences.getUserId()+"";
				getMyOrder.page = page;
				getMyOrder.execute(PendingPaymentActivity.this, false, 1);
			}
		};
		// The request was built with an empty user id, so the stored id is filled in before the
		// first load.
		getMyOrder.user_id =BaseApplication.BasePreferences.getUserId()+"";
		getMyOrder.page = 1;
		getMyOrder.execute(PendingPaymentActivity.this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the static field releases the anonymous hook, which holds a reference to this
		// activity.
		payment = null;
	}

	public static PendingPayment payment;

	public  interface PendingPayment{
		public void refresh();
	}
}
