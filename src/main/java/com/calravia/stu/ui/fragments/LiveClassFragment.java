/*
 * Lists live group courses and lets the user buy one. The fragment is the view for two presenters.
 * LiveClassPresenter loads the course list on the lazy first fetch and on every swipe-to-refresh,
 * and hands it back through showContent. LiveOrderPresenter creates an order when a row's buy
 * button is pressed and reports back through serverOrder or orderFailed. The chosen course is kept
 * in mLivesBean between the order request and the success callback, which opens the cashier screen
 * with it; tapping a row instead opens the course detail screen.
 */
package com.calravia.stu.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.calravia.stu.R;
import com.calravia.stu.app.LibSharePreference;
import com.calravia.stu.base.BaseFragment;
import com.calravia.stu.model.bean.C2GpLivesBean;
import com.calravia.stu.presenter.LiveClassPresenter;
import com.calravia.stu.presenter.LiveOrderPresenter;
import com.calravia.stu.presenter.contract.LiveClassContract;
import com.calravia.stu.presenter.contract.LiveOrderView;
import com.calravia.stu.ui.activities.C2GpDetailActivity;
import com.calravia.stu.ui.activities.CashierLiveClassActivity;
import com.calravia.stu.ui.adapters.LiveClassAdapter;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class LiveClassFragment extends BaseFragment implements LiveClassContract.View, SwipeRefreshLayout.OnRefreshListener, LiveOrderView {

    @BindView(com.lc.tgxm.R.id.oto_iv_mycollect_null)
    ListView lclistview;
    private LiveClassAdapter mAdapter;
    /**
     * The list given to the adapter; showContent refills this same instance, and the click and buy
     * handlers read rows from it by position.
     */
    private List<C2GpLivesBean> lList = new ArrayList<C2GpLivesBean>();
    @BindView(com.lc.tgxm.R.id.oto_lv_my_collect)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(com.lc.tgxm.R.id.youhui_group)
    ProgressBar loadingView;
    @BindView(R.id.oto_iv_mycollect)
    RelativeLayout empty_layout;
    @BindView(com.lc.tgxm.R.id.tv_version)
    ImageView emtpyImg;
    /**
     * Read once in initView; while it is empty the buy button does nothing.
     */
    private String userId = "";

    private LiveOrderPresenter mOrderPresenter;
    /**
     * The course whose order is being created; it is set just before createOrder so that
     * serverOrder can pass it on to the cashier screen.
     */
    private C2GpLivesBean mLivesBean;

    @Override
    protected int getLayout() {
        return R.layout.fragment_liveclass;
    }

    /**
     * Casts mPresenter to LiveClassPresenter, the type initView assigns, so it depends on initView
     * having run first.
     */
    @Override
    protected void lazyFetchData() {
        ((LiveClassPresenter) mPresenter).getData();
    }

    @Override
    protected void initView(LayoutInflater inflater) {
        // Both presenters take this fragment as their view, so their results arrive through the
        // callback methods below.
        mPresenter = new LiveClassPresenter(this);
        mOrderPresenter = new LiveOrderPresenter(this);
        userId = LibSharePreference.getUserId(getActivity());
        loadingView.setVisibility(View.GONE);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_bright),
                getResources().getColor(android.R.color.holo_green_light),
                getResources().getColor(android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_red_light));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mAdapter = new LiveClassAdapter(lList, getActivity());
        lclistview.setAdapter(mAdapter);
        emtpyImg.setImageResource(R.mipmap.empty_liveclass);
        empty_layout.setVisibility(View.GONE);
        lclistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), C2GpDetailActivity.class);
                Bundle bundle = new Bundle();
                // Passes the tapped row's bean as a Serializable extra under "teacher", the same
                // key serverOrder uses for the cashier screen.
                bundle.putSerializable("teacher", lList.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        mAdapter.setBuyListener(new LiveClassAdapter.BuyListener() {
            @Override
            public void buynow(int pos) {
                // With no stored user id, no order is requested and nothing is shown to the user.
                if (!TextUtils.isEmpty(userId)) {
                    mLivesBean = lList.get(pos);
                    mOrderPresenter.createOrder(userId, lList.get(pos).getDiscount_money(), lList.get(pos).getCourse_id());
                }

            }
        });
    }


    @Override
    public void setPresenter(LiveClassContract.Presenter presenter) {
        // A null presenter is ignored, so the one created in initView is kept.
        if (presenter != null) {
            this.mPresenter = presenter;
        }
    }

    @Override
    public void showContent(List<C2GpLivesBean> list) {
        // Stops the swipe spinner whether or not data came back.
        mSwipeRefreshLayout.setRefreshing(false);
        if (list != null && list.size() > 0) {
            empty_layout.setVisibility(View.GONE);
            lclistview.setVisibility(View.VISIBLE);
            //加载数据
            lList.clear();
            for (C2GpLivesBean bean : list) {
                lList.add(bean);
            }
            mAdapter.notifyDataSetChanged();
        } else {
            // A null or empty result hides the list but leaves lList as it was.
            lclistview.setVisibility(View.GONE);
            empty_layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoading() {
        // loadingView is set to null when the view binding is unbound, so calls that arrive after
        // that are ignored instead of failing.
        if(loadingView !=  null){
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dismissLoading() {
        if(loadingView !=  null){
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        ((LiveClassPresenter) mPresenter).getData();
    }

    /**
     * Called by the order presenter on success; the toast says the order was created, and the
     * cashier screen gets the remembered course and the order number under "ordernum".
     */
    @Override
    public void serverOrder(String order) {
        UtilToast.show(getActivity(), "订单生成成功");
        Intent intent = new Intent();
        intent.setClass(getActivity(), CashierLiveClassActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("teacher",  mLivesBean);
        intent.putExtras(bundle);
        intent.putExtra("ordernum",order);
        getActivity().startActivity(intent);
    }

    @Override
    public void orderFailed(String msg) {
        // Shows the presenter's failure message as a toast; mLivesBean still holds the last course
        // chosen.
        UtilToast.show(getActivity(), msg);
    }
}
