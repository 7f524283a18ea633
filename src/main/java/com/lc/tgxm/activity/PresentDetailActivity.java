/*
 * Displays the records returned by GetWithDrawGet as a paged pull-to-refresh list. onCreate calls
 * initView to bind the views and the adapter, then calls getData to request page 1 through the
 * single shared request object. That object's callback fills the list that the adapter wraps.
 * Pulling down asks for page 1 again and replaces the list. Scrolling to the end asks for the next
 * page only while more pages remain, and appends it. onEnd then shows either the list or the empty
 * image, and stamps the refresh time.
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
import com.lc.tgxm.adapter.PresentDetailAdapter;
import com.lc.tgxm.conn.GetWithDrawGet;
import com.module.pull.PullToRefreshBase;
import com.module.pull.PullToRefreshListView;
import com.fenrilio.helper.http.AsyCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 提现明细
 * 
 */
public class PresentDetailActivity extends BaseActivity implements View.OnClickListener {

	private ImageView no_data_img;
	private PullToRefreshListView present_detail_listView;
	private PresentDetailAdapter adapter;
	/**
	 * Produces labels such as 03-07 14:05, which are used for the pull header's last-updated text.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	/**
	 * Holds the paging data from the most recent successful response. It stays null until the
	 * first success, and the pull-up handler treats null as no more pages.
	 */
	private GetWithDrawGet.Info infos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initContenViewAndBack(R.layout.activity_present_detail, R.string.present_detail);

		initView();
		// initView must run first, because the callbacks dereference adapter, no_data_img and the
		// list view that it assigns.
		getData();
	}

	private void getData() {
		getWithDrawGet.user_id = BaseApplication.BasePreferences.getUserId() + "";
		getWithDrawGet.page = 1;
		getWithDrawGet.execute(this);
	}

	/**
	 * Field initializers run before onCreate, so this list already exists when initView hands it
	 * to the adapter. The callbacks mutate this same instance in place and then notify the
	 * adapter.
	 */
	private List<GetWithDrawGet.WithdrawInfo> list = new ArrayList<GetWithDrawGet.WithdrawInfo>();
	/**
	 * A single request object is reused for every load, and its page and user_id fields are
	 * changed before each execute call.
	 */
	private GetWithDrawGet getWithDrawGet = new GetWithDrawGet("", 1, new AsyCallBack<GetWithDrawGet.Info>() {

		@Override
		public void onSuccess(String toast, int type, GetWithDrawGet.Info data) throws Exception {
			super.onSuccess(toast, type, data);
			infos = data;
			// The pull handlers pass 0 or 1 as the last execute argument. A type of 0 clears the
			// list first, so a refresh replaces the rows instead of stacking a second copy of page
			// 1.
			if (type == 0) {
				list.clear();
			}
			list.addAll(data.withdrawInfoList);

			adapter.notifyDataSetChanged();
		}

		@Override
		public void onFail(String toast, int type) throws Exception {
			super.onFail(toast, type);
			// A failed refresh empties the list, which makes onEnd show the empty image. A failed
			// next-page load keeps the rows that are already loaded.
			if (type == 0) {
				list.clear();
			}

			adapter.notifyDataSetChanged();
		}

		@Override
		public void onEnd(String toast, int type) throws Exception {
			super.onEnd(toast, type);
			// Runs after both success and failure, so visibility always follows the current list
			// contents.
			if (list.size() > 0) {
				no_data_img.setVisibility(View.GONE);
				present_detail_listView.setVisibility(View.VISIBLE);
			} else {
				no_data_img.setVisibility(View.VISIBLE);
				present_detail_listView.setVisibility(View.GONE);
			}
			// Both completion calls are made, so whichever gesture started the load stops its
			// spinner.
			present_detail_listView.onPullUpRefreshComplete();
			present_detail_listView.onPullDownRefreshComplete();
			setLastUpdateTime();
		}

	});

	private void initView() {
		no_data_img = (ImageView) findViewById(R.id.no_data_img);
		present_detail_listView = (PullToRefreshListView) findViewById(R.id.present_detail_listView);
		present_detail_listView.getRefreshableView().setDivider(null);
		// Loading more is triggered by scrolling to the bottom, not by pulling up.
		present_detail_listView.setPullLoadEnabled(false);
		present_detail_listView.setScrollLoadEnabled(true);
		adapter = new PresentDetailAdapter(this, list);
		present_detail_listView.getRefreshableView().setAdapter(adapter);

		present_detail_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getWithDrawGet.user_id = BaseApplication.BasePreferences.getUserId() + "";
				getWithDrawGet.page = 1;
				getWithDrawGet.execute(PresentDetailActivity.this, false, 0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Computes the page count as the ceiling of total / per_page. For example, total
				// 25 and per_page 10 give 2 + 1 = 3 pages, so a next page is requested only while
				// current_page is below 3. Total 20 gives exactly 2 pages.
				if (infos != null && (infos.total % infos.per_page == 0 ? infos.total / infos.per_page
						: (infos.total / infos.per_page) + 1) > infos.current_page) {
					getWithDrawGet.page = infos.current_page + 1;
					getWithDrawGet.execute(PresentDetailActivity.this, false, 1);
				} else {
					Toast.makeText(PresentDetailActivity.this, "暂无更多数据", Toast.LENGTH_SHORT).show();
					// No request is made here, so the footer is reset directly; otherwise it would
					// stay in its loading state.
					present_detail_listView.onPullUpRefreshComplete();
					present_detail_listView.onPullDownRefreshComplete();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	/**
	 * 对时间进行格式化
	 * 
	 * @param time
	 *            刷新的时间
	 * @return 转化后的时间字符串
	 */
	private String formatDateTime(long time) {
		// A time of 0 yields an empty label instead of a formatted epoch date.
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
		present_detail_listView.setLastUpdatedLabel(text);
	}
}
