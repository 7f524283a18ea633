/*
 * Shows the current user's purchased lessons as a paged list. Page 1 loads on create and again on
 * pull-down, and the next page loads when the list is scrolled to its end. A single
 * GetBuyLessonsList request object is reused: user_id and page are set on it before each execute.
 * Its callbacks fill the shared list behind the adapter and keep the last response in infos, which
 * drives next-page paging. onEnd then switches between the empty image and the list and stops both
 * refresh indicators.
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
import com.lc.tgxm.adapter.LearnRecordAdapter;
import com.lc.tgxm.conn.GetBuyLessonsList;
import com.module.pull.PullToRefreshBase;
import com.module.pull.PullToRefreshListView;
import com.fenrilio.helper.http.AsyCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LearnRecordsActivity extends BaseActivity implements View.OnClickListener {
    private ImageView no_data_img;

    private PullToRefreshListView learn_record_listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initContenViewAndBack(R.layout.activity_learn_record, R.string.learn_record);
        // initView must run before getData, because the request callbacks touch the adapter and
        // both views.
        initView();
        getData();
    }

    // 购买记录
    private void getData() {
        getBuyLessonsList.user_id = BaseApplication.BasePreferences.getUserId() + "";
        getBuyLessonsList.page = 1;
        getBuyLessonsList.execute(this);
    }

    /**
     * The anonymous callbacks read list, adapter and the views when a response arrives, not when
     * the object is built, so the fields declared after this one are in place by then.
     */
    private GetBuyLessonsList getBuyLessonsList = new GetBuyLessonsList("", 1, new AsyCallBack<GetBuyLessonsList.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetBuyLessonsList.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            infos = info;
            // Pull-down passes type 0 and replaces the rows, while scroll-load passes type 1 and
            // appends the new page after the existing rows.
            if (type == 0) {
                list.clear();
            }
            list.addAll(info.courseInfoList);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            // A failed refresh empties the list, while a failed load-more keeps the rows already
            // shown.
            if (type == 0) {
                list.clear();
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // With 0 rows the empty image shows and the list hides, and with 1 or more rows it is
            // the other way round.
            if (list.size() > 0) {
                no_data_img.setVisibility(View.GONE);
                learn_record_listView.setVisibility(View.VISIBLE);
            } else {
                no_data_img.setVisibility(View.VISIBLE);
                learn_record_listView.setVisibility(View.GONE);
            }
            // Both indicators are completed because either gesture may have started this request.
            learn_record_listView.onPullUpRefreshComplete();
            learn_record_listView.onPullDownRefreshComplete();
            setLastUpdateTime();
        }
    });

    private GetBuyLessonsList.Info infos;

    /**
     * Formats, for example, 7 March at 14:05 as "03-07 14:05".
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

    private LearnRecordAdapter adapter;

    private List<GetBuyLessonsList.CourseInfo> list = new ArrayList<>();

    private void initView() {

        no_data_img = (ImageView) findViewById(R.id.no_data_img);

        learn_record_listView = (PullToRefreshListView) findViewById(R.id.learn_record_listView);
        learn_record_listView.getRefreshableView().setDivider(null);
        // The pull-up gesture is off, so onPullUpToRefresh fires from scrolling to the bottom
        // instead.
        learn_record_listView.setPullLoadEnabled(false);
        learn_record_listView.setScrollLoadEnabled(true);
        adapter = new LearnRecordAdapter(this, list);
        learn_record_listView.getRefreshableView().setAdapter(adapter);
        learn_record_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getBuyLessonsList.user_id = BaseApplication.BasePreferences.getUserId() + "";
                getBuyLessonsList.page = 1;
                getBuyLessonsList.execute(LearnRecordsActivity.this, false, 0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // infos is null until a response has succeeded. With current_page 2 of total_page
                // 2 the "no more data" toast shows, and with 1 of 3 page 2 is requested.
                if (infos == null || infos.current_page >= infos.total_page) {
                    Toast.makeText(LearnRecordsActivity.this, "暂无更多数据", Toast.LENGTH_SHORT).show();
                    // No request runs on this branch, so onEnd never fires and the indicators must
                    // be reset here.
                    learn_record_listView.onPullUpRefreshComplete();
                    learn_record_listView.onPullDownRefreshComplete();
                } else {
                    getBuyLessonsList.page = infos.current_page + 1;
                    getBuyLessonsList.execute(LearnRecordsActivity.this, false, 1);
                }
            }
        });
    }

    /**
     * 格式化时间，0 时返回空串
     */
    private String formatDateTime(long time) {
        // setLastUpdateTime always passes the current time, so this empty-string branch is not
        // reached from this class.
        if (0 == time) {
            return "";
        }
        return mDateFormat.format(new Date(time));
    }

    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        learn_record_listView.setLastUpdatedLabel(text);
    }

    @Override
    public void onClick(View arg0) {
        // No view id has a case, so every click falls through to default and does nothing.
        switch (arg0.getId()) {
            default:
                break;
        }

    }
}
