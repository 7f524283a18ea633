/*
 * Shows the purchase records for one course id taken from the intent, in a pull-to-refresh list
 * that loads more on scroll. getData and pull-down ask for page 1 with type 0, which replaces the
 * list. Pull-up asks for current_page + 1 with type 1, which appends, but only while the last
 * reply reports more pages. The last successful reply is kept in infos to drive paging. At the end
 * of each request the list and the no-data image are swapped, both refresh indicators are stopped
 * and the last-update label is stamped.
 */
package com.lc.tgxm.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.lc.tgxm.BaseApplication;
import com.lc.tgxm.R;
import com.lc.tgxm.adapter.BuyRecordTwoAdapter;
import com.lc.tgxm.conn.GetBuyCourseList;
import com.module.pull.PullToRefreshBase;
import com.module.pull.PullToRefreshListView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BuyRecordTwoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView no_data_img;
    private PullToRefreshListView buy_record_two_listView;
    private BuyRecordTwoAdapter adapter;
    /**
     * Month-day and hour:minute with no year; it is used only for the last-update label.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    private List<GetBuyCourseList.CourseInfo> list = new ArrayList<>();
    /**
     * The empty ids and page 1 are placeholders; user_id, page and course_id are set before each
     * execute.
     */
    private GetBuyCourseList getBuyCourseList = new GetBuyCourseList("", "", 1, new AsyCallBack<GetBuyCourseList.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetBuyCourseList.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // Keeps the last successful page info; a failure leaves the previous value, so paging
            // resumes from there.
            infos = info;
            if (type == 0) {
                list.clear();
            }
            list.addAll(info.courseInfoList);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            if (type == 0) {
                list.clear();
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // Unlike the single-list screen, an empty result hides the list itself and shows only
            // the image.
            if (list.size() > 0) {
                no_data_img.setVisibility(View.GONE);
                buy_record_two_listView.setVisibility(View.VISIBLE);
            } else {
                no_data_img.setVisibility(View.VISIBLE);
                buy_record_two_listView.setVisibility(View.GONE);
            }
            // Both indicators are completed because either gesture may have started the request.
            buy_record_two_listView.onPullUpRefreshComplete();
            buy_record_two_listView.onPullDownRefreshComplete();
            setLastUpdateTime();
        }
    });
    private String course_id = "";
    private View footer;//脚布局
    private GetBuyCourseList.Info infos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initContenViewAndBack(R.layout.activity_buy_record_two, R.string.buy_record);
        initView();
        // Read after initView but before getData; if the extra is missing, getStringExtra returns
        // null and that is what gets sent.
        course_id = getIntent().getStringExtra("course_id");
        getData();
    }

    private void getData() {
        getBuyCourseList.user_id = "" + BaseApplication.BasePreferences.getUserId();
        getBuyCourseList.page = 1;
        getBuyCourseList.course_id = course_id;
        getBuyCourseList.execute(this);
    }

    private void initView() {
        // The footer is inflated without a parent and scaled by the screen helper so it matches
        // the other scaled views.
        footer = LayoutInflater.from(this).inflate(R.layout.adapter_buy_record_two_add1, null);
        ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) footer);
        no_data_img = (ImageView) findViewById(R.id.no_data_img);
        buy_record_two_listView = (PullToRefreshListView) findViewById(R.id.buy_record_two_listView);
        // The footer is added before setAdapter, which older ListView versions require.
        buy_record_two_listView.getRefreshableView().addFooterView(footer);
        buy_record_two_listView.getRefreshableView().setDivider(null);
        buy_record_two_listView.setPullLoadEnabled(false);
        buy_record_two_listView.setScrollLoadEnabled(true);
        adapter = new BuyRecordTwoAdapter(this, list);
        buy_record_two_listView.getRefreshableView().setAdapter(adapter);
        buy_record_two_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getBuyCourseList.user_id = "" + BaseApplication.BasePreferences.getUserId();
                getBuyCourseList.page = 1;
                getBuyCourseList.course_id = course_id;
                // Passing type 0 makes onSuccess clear the rows before adding page 1.
                getBuyCourseList.execute(BuyRecordTwoActivity.this, false, 0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // For example, with current_page 2 and total_page 3 it requests page 3 with type 1
                // to append. At 3 of 3, or before any success when infos is null, it shows a toast
                // and stops the indicators instead.
                if (infos != null && infos.current_page < infos.total_page) {
                    getBuyCourseList.page = infos.current_page + 1;
                    getBuyCourseList.course_id = course_id;
                    getBuyCourseList.execute(BuyRecordTwoActivity.this, false, 1);
                } else {
                    Toast.makeText(BuyRecordTwoActivity.this, "暂无更多数据", Toast.LENGTH_SHORT).show();
                    buy_record_two_listView.onPullUpRefreshComplete();
                    buy_record_two_listView.onPullDownRefreshComplete();
                }
            }
        });
    }

    private String formatDateTime(long time) {
        // A time of 0 gives an empty label; setLastUpdateTime always passes the current time.
        if (0 == time) {
            return "";
        }
        return mDateFormat.format(new Date(time));
    }

    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        buy_record_two_listView.setLastUpdatedLabel(text);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
