/*
 * Shows the user's orders with state "2" in a pull-to-refresh list and pages through the server's
 * results. One GetMyOrderNon object serves the first load, pull-down, pull-up and outside
 * refreshes. Refresh paths pass 1 as the last execute argument and paging passes 0, which lines up
 * with the type == 1 check in onSuccess that clears the list before adding. The static paid hook
 * lets other code start a reload while this screen exists.
 */
package com.lc.tgxm.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lc.tgxm.BaseApplication;
import com.lc.tgxm.R;
import com.lc.tgxm.adapter.AlreadyPaidAdapter;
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
 * 已付款
 */
public class PaidActivity extends BaseActivity {
    private ImageView back_left;
    private View view;

    private PullToRefreshListView paid_listview;
    private AlreadyPaidAdapter adapter;

    /**
     * paid is the shared entry point. paidHook records this instance's own hook so onDestroy
     * clears paid only if no newer instance has replaced it.
     */
    public static AlreadyPaid paid;
    private AlreadyPaid paidHook;

    private LinearLayout no_data_layout;
    /**
     * Formats the last-updated label as month-day hour:minute.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

    public interface AlreadyPaid {
        void refresh();
    }

    /**
     * A time of 0 gives an empty label instead of the epoch date.
     */
    private String formatDateTime(long time) {
        if (0 == time) {
            return "";
        }

        return mDateFormat.format(new Date(time));
    }

    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        paid_listview.setLastUpdatedLabel(text);
    }

    private List<MyOrder> list = new ArrayList<>();
    private GetMyOrderNon.MyOrderInfo info;
    /**
     * Highest page appended so far by pull-up; compared against info.allpage to decide whether
     * more pages exist.
     */
    private int page = 1;
    private GetMyOrderNon getMyOrder = new GetMyOrderNon("", "2", 1, new AsyCallBack<GetMyOrderNon.MyOrderInfo>() {

        @Override
        public void onSuccess(String toast, int type, GetMyOrderNon.MyOrderInfo myOrderInfo) throws Exception {
            super.onSuccess(toast, type, myOrderInfo);
            // The latest response is kept for its allpage count, which pull-up reads.
            PaidActivity.this.info = myOrderInfo;
            if (type == 1) {
                list.clear();
            }
            list.addAll(myOrderInfo.list);
            adapter.setIntegerList(myOrderInfo.orderNumList);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            paid_listview.onPullUpRefreshComplete();
            paid_listview.onPullDownRefreshComplete();
            setLastUpdateTime();
            if (list.size() > 0) {
                no_data_layout.setVisibility(View.GONE);
                paid_listview.setVisibility(View.VISIBLE);
            } else {
                no_data_layout.setVisibility(View.VISIBLE);
                paid_listview.setVisibility(View.GONE);
            }
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContenViewAndBack(R.layout.fragment_already_paid, R.string.paid);
        no_data_layout = (LinearLayout) findViewById(R.id.no_data_layout);
        paid_listview = (PullToRefreshListView) findViewById(R.id.paid_listview);
        paid_listview.getRefreshableView().setDivider(null);
        adapter = new AlreadyPaidAdapter(this, list);
        paid_listview.getRefreshableView().setAdapter(adapter);
        // Scroll-triggered loading is off, so more pages load only through the explicit pull-up
        // gesture.
        paid_listview.setScrollLoadEnabled(false);

        back_left = (ImageView) viewTitle.activateView(HeaderView.TitleType.BACK);
        viewTitle.setTitleName("已付款");
        back_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        paid_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getMyOrder.user_id = BaseApplication.BasePreferences.getUserId() + "";
                getMyOrder.page = 1;
                getMyOrder.execute(PaidActivity.this, false, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With page 2 and allpage 3, page 3 is requested and appended. At page 3 nothing
                // is requested and the indicators are just stopped. Before any response, info is
                // null and nothing loads.
                if (info != null && page < info.allpage) {
                    page++;
                    getMyOrder.page = page;
                    getMyOrder.execute(PaidActivity.this, false, 0);
                } else {
                    paid_listview.onPullUpRefreshComplete();
                    paid_listview.onPullDownRefreshComplete();
                }
            }
        });
        // Resets paging to page 1 and reloads with type 1, so the list is replaced rather than
        // appended.
        paid = paidHook = new AlreadyPaid() {
            @Override
            public void refresh() {
                page = 1;
                getMyOrder.user_id = BaseApplication.BasePreferences.getUserId() + "";
                getMyOrder.page = 1;
                getMyOrder.execute(PaidActivity.this, false, 1);
            }
        };
        getMyOrder.user_id = BaseApplication.BasePreferences.getUserId() + "";
        getMyOrder.page = 1;
        getMyOrder.execute(this);
    }

    @Override
    protected void onDestroy() {
        if (paid == paidHook) {
            paid = null;
        }
        super.onDestroy();
    }
}
