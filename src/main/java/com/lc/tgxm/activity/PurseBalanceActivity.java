/*
 * Displays the entries returned by GetGetFriendsInfo in a paged pull-to-refresh list. It follows
 * the same flow as the withdrawal list: initView binds the adapter to the shared list, getData
 * loads page 1, pull-down reloads page 1, and scrolling to the bottom appends the next page. The
 * server supplies total_page directly, so no page arithmetic is needed. onEnd switches between the
 * list and the empty image and updates the last-refresh label.
 */
package com.lc.tgxm.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.lc.tgxm.BaseApplication;
import com.lc.tgxm.R;
import com.lc.tgxm.adapter.PurseBalanceAdapter;
import com.lc.tgxm.conn.GetGetFriendsInfo;
import com.module.pull.PullToRefreshBase;
import com.module.pull.PullToRefreshListView;
import com.fenrilio.helper.http.AsyCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 余额
 */
public class PurseBalanceActivity extends BaseActivity implements View.OnClickListener {
	private ImageView no_data_img;
	private PullToRefreshListView purse_balance_listView;
	private PurseBalanceAdapter adapter;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	/**
	 * Holds the most recent successful response. A null value makes pull-up report that there is
	 * no more data.
	 */
	private GetGetFriendsInfo.Info infos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initContenViewAndBack(R.layout.activity_purse_balance, R.string.purse_balance);

		initView();
		// Called after initView, because the callbacks use adapter and the views that initView
		// assigns.
		getData();
	}

	private void getData() {
		getGetFriendsInfo.user_id = BaseApplication.BasePreferences.getUserId() + "";
		getGetFriendsInfo.page = 1;
		getGetFriendsInfo.execute(this);
	}

	/**
	 * Created during construction, before onCreate, so the adapter built in initView and the
	 * callbacks here share this one list.
	 */
	private List<GetGetFriendsInfo.FriendInfo> list = new ArrayList<GetGetFriendsInfo.FriendInfo>();
	private GetGetFriendsInfo getGetFriendsInfo = new GetGetFriendsInfo("", 1, new AsyCallBack<GetGetFriendsInfo.Info>() {

		@Override
		public void onSuccess(String toast, int type, GetGetFriendsInfo.Info data) throws Exception {
			super.onSuccess(toast, type, data);
			infos = data;

			// A type of 0 comes from pull-down, whose fresh page 1 replaces the list. Pull-up
			// passes 1, which appends.
			if (type == 0) {
				list.clear();
			}
			// Each response's rows are added to the end, so pages must arrive in order for the
			// list to stay sorted as the server sent it.
			list.addAll(data.friendInfoList);

			adapter.notifyDataSetChanged();
		}

		@Override
		public void onFail(String toast, int type) throws Exception {
			super.onFail(toast, type);
			// Failure of a refresh clears the rows, so the empty image appears. Failure of a page
			// load leaves the existing rows.
			if (type == 0) {
				list.clear();
			}

			adapter.notifyDataSetChanged();
		}

		@Override
		public void onEnd(String toast, int type) throws Exception {
			super.onEnd(toast, type);
			// An empty list hides the ListView entirely and shows no_data_img in its place.
			if (list.size() > 0) {
				no_data_img.setVisibility(View.GONE);
				purse_balance_listView.setVisibility(View.VISIBLE);
			} else {
				no_data_img.setVisibility(View.VISIBLE);
				purse_balance_listView.setVisibility(View.GONE);
			}
			// Both pull states are reset, since either gesture could have started the request.
			purse_balance_listView.onPullUpRefreshComplete();
			purse_balance_listView.onPullDownRefreshComplete();
			setLastUpdateTime();
		}

	});

	private void initView() {
		no_data_img = (ImageView) findViewById(R.id.no_data_img);
		purse_balance_listView = (PullToRefreshListView) findViewById(R.id.purse_balance_listView);
		purse_balance_listView.getRefreshableView().setDivider(null);
		purse_balance_listView.setPullLoadEnabled(false);
		// Pull-up loading is disabled; the next page loads when the user scrolls to the end.
		purse_balance_listView.setScrollLoadEnabled(true);
		adapter = new PurseBalanceAdapter(this, list);
		purse_balance_listView.getRefreshableView().setAdapter(adapter);

		purse_balance_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getGetFriendsInfo.user_id = BaseApplication.BasePreferences.getUserId() + "";
				getGetFriendsInfo.page = 1;
				getGetFriendsInfo.execute(PurseBalanceActivity.this, false, 0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Loads more only while current_page < total_page. With current_page 2 and
				// total_page 3, page 3 is requested. At 3 of 3, the toast is shown instead.
				if (infos != null && infos.current_page < infos.total_page) {
					getGetFriendsInfo.page = infos.current_page + 1;
					getGetFriendsInfo.execute(PurseBalanceActivity.this, false, 1);
				} else {
					Toast.makeText(PurseBalanceActivity.this, "暂无更多数据", Toast.LENGTH_SHORT).show();
					// Resets the footer here because no request will reach onEnd to do it.
					purse_balance_listView.onPullUpRefreshComplete();
					purse_balance_listView.onPullDownRefreshComplete();
				}
			}
		});
	}

	/**
	 * 对时间进行格式化
	 * 
	 * @param time
	 *            刷新的时间
	 * @return 转化后的时间字符串
	 */
	private String formatDateTime(long time) {
		// Guards against a zero time, which would otherwise format as an epoch date.
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}

	/**
	 * 设置刷新文字的时间
	 */
	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		purse_balance_listView.setLastUpdatedLabel(text);
	}

	/**
	 * The activity is registered as a click listener, but no view id has a case, so every click
	 * falls through to default.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
}
