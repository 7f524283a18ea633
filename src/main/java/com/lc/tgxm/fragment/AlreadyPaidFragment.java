/*
 * Shows an order list from GetMyOrderNon in a pull-to-refresh list. A single request object is
 * reused for every load, with user_id and page rewritten first. Pull-down, the static refresh hook
 * and the first display all start again from page 1. Pull-down and the hook pass type 1 so
 * onSuccess clears the list, while pull-up advances page and passes type 0 to append. onEnd closes
 * both refresh indicators, stamps the update time and switches between the list and the empty
 * layout. The list, the adapter and the last reply are shared between the callback and the
 * listeners.
 */
package com.lc.tgxm.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lc.tgxm.BaseApplication;
import com.lc.tgxm.R;
import com.lc.tgxm.adapter.AlreadyPaidAdapter;
import com.lc.tgxm.conn.GetMyOrderNon;
import com.lc.tgxm.model.MyOrder;
import com.module.pull.PullToRefreshBase;
import com.module.pull.PullToRefreshListView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AlreadyPaidFragment extends Fragment {
    /**
     * Static hook that other screens call to reload the list. onCreateView sets it to the last
     * created view, and onDestroyView clears it again.
     */
    public static AlreadyPaid paid;
    /**
     * Produces labels such as 03-07 14:05 (month-day hour:minute) for the last-updated text.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    private PullToRefreshListView paid_listview;
    private LinearLayout no_data_layout;
    private List<MyOrder> list = new ArrayList<>();
    private AlreadyPaidAdapter adapter;
    /**
     * Last page requested, starting at 1; compared with info.allpage to decide whether pull-up may
     * load more.
     */
    private int page = 1;
    /**
     * Built once with the fragment and reused for every load, so any field not rewritten before
     * execute keeps its earlier value.
     */
    private GetMyOrderNon getMyOrder = new GetMyOrderNon("", "2", 1, new AsyCallBack<GetMyOrderNon.MyOrderInfo>() {
        @Override
        public void onSuccess(String toast, int type, GetMyOrderNon.MyOrderInfo myOrderInfo) throws Exception {
            super.onSuccess(toast, type, myOrderInfo);
            info = myOrderInfo;
            // Type 1 marks a reload from page 1, so old rows are dropped before adding. Type 0
            // appends the next page.
            if (type == 1) {
                list.clear();
            }
            list.addAll(myOrderInfo.list);
            // The adapter is handed the reply's orderNumList together with each batch before the
            // list is redrawn.
            adapter.setIntegerList(myOrderInfo.orderNumList);

            adapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // Both indicators are closed because this one callback serves pull-up and pull-down
            // alike.
            paid_listview.onPullUpRefreshComplete();
            paid_listview.onPullDownRefreshComplete();
            setLastUpdateTime();
            // The empty layout shows whenever the list has no rows once a request ends; otherwise
            // the list is shown.
            if (list.size() > 0) {
                no_data_layout.setVisibility(View.GONE);
                paid_listview.setVisibility(View.VISIBLE);
            } else {
                no_data_layout.setVisibility(View.VISIBLE);
                paid_listview.setVisibility(View.GONE);
            }
        }
    });

    private String formatDateTime(long time) {
        // A time of 0 yields an empty label; setLastUpdateTime always passes the current time.
        if (0 == time) {
            return "";
        }

        return mDateFormat.format(new Date(time));
    }

    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        paid_listview.setLastUpdatedLabel(text);
    }

    public AlreadyPaidFragment() {
    }

    /**
     * Most recent reply, holding allpage. It is null until the first success, so pull-up loads
     * nothing before then.
     */
    private GetMyOrderNon.MyOrderInfo info;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_already_paid, null);
        ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) view);
        no_data_layout = (LinearLayout) view.findViewById(R.id.no_data_layout);
        paid_listview = (PullToRefreshListView) view.findViewById(R.id.paid_listview);
        paid_listview.getRefreshableView().setDivider(null);
        adapter = new AlreadyPaidAdapter(getActivity(), list);
        paid_listview.getRefreshableView().setAdapter(adapter);
        // Scroll loading is off, so only an explicit pull-up asks for more pages.
        paid_listview.setScrollLoadEnabled(false);
        paid_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                // The user id is read again on each pull, so a change of login is picked up.
                getMyOrder.user_id = BaseApplication.BasePreferences.getUserId() + "";
                getMyOrder.page = 1;
                getMyOrder.execute(getActivity(), false, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: with allpage 3 and page 2, page becomes 3 and that page is appended.
                // With page 3, no request is made and the indicators simply close.
                if (info != null && page < info.allpage) {
                    page++;
                    getMyOrder.page = page;
                    getMyOrder.execute(getActivity(), false, 0);
                } else {
                    paid_listview.onPullUpRefreshComplete();
                    paid_listview.onPullDownRefreshComplete();
                }
            }
        });
        // paid and ownPaid hold the same instance so onDestroyView can tell whether the static
        // hook still belongs to this view.
        paid = ownPaid = new AlreadyPaid() {
            @Override
            public void refresh() {
                page = 1;
                getMyOrder.user_id = BaseApplication.BasePreferences.getUserId() + "";
                getMyOrder.page = 1;
                getMyOrder.execute(getActivity(), false, 1);
            }
        };
        // user_id and page are set before the first load because the shared request keeps values
        // from earlier calls.
        getMyOrder.user_id = BaseApplication.BasePreferences.getUserId() + "";
        getMyOrder.page = 1;
        getMyOrder.execute(getActivity());
        return view;
    }

    private View view;

    private AlreadyPaid ownPaid;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The hook is cleared only if no newer view replaced it, so destroying an old view doesn't
        // disconnect a newer one.
        if (paid == ownPaid) {
            paid = null;
        }
        ownPaid = null;
    }

    /**
     * Reload callback published through paid. Callers must check paid for null, since it is
     * cleared when the view goes away.
     */
    public interface AlreadyPaid {
        void refresh();
    }
}
