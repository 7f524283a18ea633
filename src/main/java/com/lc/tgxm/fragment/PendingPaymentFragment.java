/*
 * Shows the current user's orders that await payment in a pull-to-refresh list, fetched page by
 * page through one reused GetMyOrderNon request. onCreateView wires up the list, adapter and
 * refresh listener, publishes a static refresh hook and starts the first fetch. Each fetch fills
 * the shared list in the request's callback: a type of 1 replaces the list and any other type
 * appends to it. onEnd then stops the refresh indicators, stamps the update time and swaps between
 * the list and the empty layout. page and info together decide whether another page exists.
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
import com.lc.tgxm.adapter.PendingPaymentAdapter;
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

/**
 * 功能：待付款
 */

public class PendingPaymentFragment extends Fragment {

    private View view;
    /**
     * Static hook set in onCreateView and cleared in onDestroyView, so other code can reload page
     * 1 while this view exists; it is null otherwise.
     */
    public static PendingPayment payment;
    /**待付款*/
    private PullToRefreshListView payment_listview;
    private PendingPaymentAdapter adapter;

    /**没有数据的时候布局*/
    private LinearLayout no_data_layout;
    //时间显示工具
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");


    /**
     * Backing list shared with the adapter; the callback changes it in place, so
     * notifyDataSetChanged is enough to show new rows.
     */
    private List<MyOrder> list = new ArrayList<>();
    /**
     * Last server response; its allpage bounds paging, and it stays null until the first success.
     */
    private GetMyOrderNon.MyOrderInfo info;

    /**
     * Last page requested, kept in step with getMyOrder.page.
     */
    private int page = 1;
    private GetMyOrderNon getMyOrder = new GetMyOrderNon("","1", 1, new AsyCallBack<GetMyOrderNon.MyOrderInfo>() {
        @Override
        public void onSuccess(String toast, int type, GetMyOrderNon.MyOrderInfo myOrderInfo) throws Exception {
            super.onSuccess(toast, type, myOrderInfo);
            info = myOrderInfo;
            // Type 1 marks a fresh load of page 1, so old rows are dropped before the new page is
            // added.
            if(type == 1){
                list.clear();
            }

            list.addAll(myOrderInfo.list);
            adapter.setIntegerList(myOrderInfo.orderNumList);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // Runs after success and failure alike, so the indicators always stop; with no rows
            // the empty layout replaces the list.
            payment_listview.onPullUpRefreshComplete();
            payment_listview.onPullDownRefreshComplete();
            setLastUpdateTime();
            if(list.size() >0){
                no_data_layout.setVisibility(View.GONE);
                payment_listview.setVisibility(View.VISIBLE);
            }else{
                no_data_layout.setVisibility(View.VISIBLE);
                payment_listview.setVisibility(View.GONE);
            }
        }
    });


    /** 格式化时间 */
    private String formatDateTime(long time) {
        // A zero timestamp gives an empty label instead of a formatted epoch.
        if (0 == time) {
            return "";
        }
        return mDateFormat.format(new Date(time));
    }

    /**
     * 设置最后更新时间
     */
    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        payment_listview.setLastUpdatedLabel(text);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_pending_payment,null);
        ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) view);

        no_data_layout = view.findViewById(R.id.no_data_layout);
        payment_listview = view.findViewById(R.id.payment_listview);
        payment_listview.getRefreshableView().setDivider(null);
        adapter = new PendingPaymentAdapter(getActivity(),list);
        payment_listview.getRefreshableView().setAdapter(adapter);
        payment_listview.setPullLoadEnabled(false);
        payment_listview.setScrollLoadEnabled(false);
        payment_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resets paging and rereads the stored user id before fetching; type 1 makes the
                // callback replace the list.
                page = 1;
                getMyOrder.user_id = ""+BaseApplication.BasePreferences.getUserId();
                getMyOrder.page = 1;
                getMyOrder.execute(getActivity(),false,1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Loads the next page only while pages remain, e.g. page 1 with allpage 3 requests
                // page 2 as type 0, which appends; otherwise the indicators are stopped at once so
                // the spinner does not hang.
                if(info != null && page < info.allpage){
                    page ++;
                    getMyOrder.page = page;
                    getMyOrder.execute(getActivity(),false,0);
                }else{
                    payment_listview.onPullUpRefreshComplete();
                    payment_listview.onPullDownRefreshComplete();
                }
            }
        });
        payment = new PendingPayment() {
            @Override
            public void refresh() {
                page = 1;
                getMyOrder.user_id = ""+BaseApplication.BasePreferences.getUserId();
                getMyOrder.page = page;
                getMyOrder.execute(getActivity(),false,1);
            }
        };


        // Initial load of page 1 for the stored user id.
        getMyOrder.user_id = ""+BaseApplication.BasePreferences.getUserId();
        getMyOrder.page = 1;
        getMyOrder.execute(getActivity());

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the static hook so it no longer points at a destroyed view.
        payment = null;
    }

    /**
     * Callback type behind the static payment hook.
     */
    public interface PendingPayment{
        void refresh();
    }
}
