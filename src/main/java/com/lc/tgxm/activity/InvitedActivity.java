/*
 * Shows the friends the current user has invited, one page at a time, in a pull-to-refresh list.
 * One GetGetFriends request object is reused for the first load, for the pull-down reload of page
 * 1 and for loading the next page. Its callbacks fill the list the adapter shares, switch between
 * the list and the no-data image, and stamp the refresh time. initView must run before getData
 * because the callbacks use the adapter and views it sets up.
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
import com.lc.tgxm.adapter.InvitedAdapter;
import com.lc.tgxm.conn.GetGetFriends;
import com.module.pull.PullToRefreshBase;
import com.module.pull.PullToRefreshListView;
import com.fenrilio.helper.http.AsyCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @fileName: InvitedActivity
 * @Package com.lc.tgxm.activity
 */
public class InvitedActivity extends BaseActivity implements View.OnClickListener {

  private PullToRefreshListView invited_listView;
  private InvitedAdapter adapter;
  /**
   * Holds the last successful response; its current_page and total_page decide whether another
   * page can be loaded.
   */
  private GetGetFriends.Info infos;
  private ImageView no_data_img;

  private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    initContenViewAndBack(R.layout.activity_invited, R.string.invited);
    initView();
    getData();
  }

  /**
   * Shared with the adapter, so the callbacks change it in place and then notify.
   */
  private List<GetGetFriends.FriendInfo> list = new ArrayList<>();
  private GetGetFriends getGetFriends =
      new GetGetFriends("", 1, new AsyCallBack<GetGetFriends.Info>() {
        @Override public void onSuccess(String s, int i, GetGetFriends.Info info) throws Exception {
          super.onSuccess(s, i, info);
          infos = info;
          // An i of 0 replaces the list and any other value appends. Pull-down passes 0 and
          // next-page loading passes 1 as execute's last argument.
          if (i == 0) list.clear();
          list.addAll(info.friendInfoList);
          adapter.notifyDataSetChanged();
        }

        @Override public void onFail(String s, int i) throws Exception {
          super.onFail(s, i);
          // A failed reload empties the list, while a failed next-page load keeps the rows already
          // shown.
          if (i == 0) {
            list.clear();
          }
          adapter.notifyDataSetChanged();
        }

        @Override public void onEnd(String s, int i) throws Exception {
          super.onEnd(s, i);
          // Shows the list only when it has rows and the no-data image otherwise, then ends both
          // refresh indicators.
          if (list.size() > 0) {
            no_data_img.setVisibility(View.GONE);
            invited_listView.setVisibility(View.VISIBLE);
          } else {
            no_data_img.setVisibility(View.VISIBLE);
            invited_listView.setVisibility(View.GONE);
          }
          invited_listView.onPullUpRefreshComplete();
          invited_listView.onPullDownRefreshComplete();
          setLastUpdateTime();
        }
      });

  private void getData() {
    // The user id is read from preferences on each request rather than stored in the activity.
    getGetFriends.user_id = BaseApplication.BasePreferences.getUserId() + "";
    getGetFriends.page = 1;
    getGetFriends.execute(this);
  }

  private void initView() {
    no_data_img = (ImageView) findViewById(R.id.no_data_img);
    invited_listView = (PullToRefreshListView) findViewById(R.id.invited_listView);
    invited_listView.getRefreshableView().setDivider(null);
    // Turns off pull-to-load and turns on scroll-to-load for the bottom of the list.
    invited_listView.setPullLoadEnabled(false);
    invited_listView.setScrollLoadEnabled(true);
    adapter = new InvitedAdapter(this, list);

    invited_listView.getRefreshableView().setAdapter(adapter);
    invited_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
      @Override public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        getGetFriends.user_id = BaseApplication.BasePreferences.getUserId() + "";
        getGetFriends.page = 1;
        getGetFriends.execute(InvitedActivity.this,false,0);
      }

      @Override public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Stops when no response has arrived yet or the last page has been reached. For example,
        // page 2 of 3 requests page 3, while page 3 of 3 shows the no-more-data toast.
        if (infos == null || infos.current_page >= infos.total_page) {
          Toast.makeText(InvitedActivity.this, "暂无更多数据", Toast.LENGTH_SHORT).show();
          invited_listView.onPullUpRefreshComplete();
          invited_listView.onPullDownRefreshComplete();
          return;
        }
        getGetFriends.page = infos.current_page + 1;
        getGetFriends.execute(InvitedActivity.this,false,1);
      }
    });
  }

  /*
   * 格式化时间
   */
  private String formatDateTime(long time) {
    // A zero time gives an empty label. setLastUpdateTime always passes the current time, so it
    // gets a "MM-dd HH:mm" label.
    if (0 == time) {
      return "";
    }
    return mDateFormat.format(new Date(time));
  }

  /**
   * 设置上拉或下拉的时间
   */
  private void setLastUpdateTime() {
    String text = formatDateTime(System.currentTimeMillis());
    invited_listView.setLastUpdatedLabel(text);
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
    }
  }
}
