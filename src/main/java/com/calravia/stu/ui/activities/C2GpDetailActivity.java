package com.calravia.stu.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calravia.stu.R;
import com.calravia.stu.app.LibSharePreference;
import com.calravia.stu.model.bean.C2GpLivesBean;
import com.calravia.stu.presenter.LiveDescribePresenter;
import com.calravia.stu.presenter.LiveOrderPresenter;
import com.calravia.stu.presenter.contract.LiveDescirbeContract;
import com.calravia.stu.presenter.contract.LiveOrderView;
import com.calravia.stu.widget.HeaderView;
import com.calravia.stu.widget.PopShareTeacher;
import com.fenrilio.helper.util.UtilToast;

/**
 * 直播课详情
 * <p>
 * Started from the live class list with the chosen C2GpLivesBean under "teacher". The class page
 * is shown in a WebView; buying creates an order and opens CashierLiveClassActivity with the same
 * bean under "teacher" and the order number under "ordernum".
 */
public class C2GpDetailActivity extends WebPageActivity implements LiveDescirbeContract.View, LiveOrderView {

    @BindView(R.id.titlebar)
    HeaderView mHeaderView;
    @BindView(R.id.go_calendar)
    Button btnSubscribe;
    @BindView(R.id.course_money)
    TextView tvMoney;


    private LiveDescirbeContract.Presenter mPresenter;
    private LiveOrderPresenter mOrderPresenter;
    private C2GpLivesBean mLivesBean;
    private PopShareTeacher mPopShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_c2gp_detail);
        unbinder = ButterKnife.bind(this);
        mLivesBean = (C2GpLivesBean) getIntent().getSerializableExtra("teacher");
        initTitlebarBack(R.string.live_detail);
        initView();
        if (mLivesBean != null) {
            mPresenter.getUrl(mLivesBean);
        }
    }

    @Override
    protected void initPresenter() {
        // The presenter hands itself back through setPresenter.
        new LiveDescribePresenter(this);
        mOrderPresenter = new LiveOrderPresenter(this);
    }

    private void initView() {
        initWebPage();

        if (mLivesBean != null) {
            String money = mLivesBean.getDiscount_money();
            if (TextUtils.isEmpty(money)) {
                money = mLivesBean.getMoney();
            }
            tvMoney.setText(TextUtils.isEmpty(money) ? "0" : money);
            ImageView ivShare = (ImageView) headerView.activateView(HeaderView.TitleType.RMENU);
            ivShare.setImageResource(R.mipmap.fenxiang);
            ivShare.setOnClickListener(view -> share());
        }
    }

    /**
     * 分享直播课页面
     */
    private void share() {
        if (mPopShare == null) {
            mPopShare = new PopShareTeacher("" + mLivesBean.getCourse_id(), LibSharePreference.getUserId(this),
                    "" + mLivesBean.getTeacher_id(), this, "" + mLivesBean.getTeacher_name());
        }
        mPopShare.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 立即购买
     */
    @OnClick(R.id.go_calendar)
    void submit(View view) {
        if (mLivesBean == null) {
            return;
        }
        String userId = LibSharePreference.getUserId(this);
        if (TextUtils.isEmpty(userId)) {
            // Not logged in: the login screen is opened through its action.
            Intent intent = new Intent();
            intent.setAction("com.lc.Login");
            startActivity(intent);
        } else {
            btnSubscribe.setEnabled(false);
            mOrderPresenter.createOrder(userId, mLivesBean.getDiscount_money(), mLivesBean.getCourse_id());
        }
    }

    @Override
    public void setPresenter(LiveDescirbeContract.Presenter presenter) {
        if (presenter != null) {
            this.mPresenter = presenter;
        }
    }

    @Override
    public void serverOrder(String result) {
        if (btnSubscribe != null) {
            btnSubscribe.setEnabled(true);
        }
        UtilToast.show(this, "订单生成成功");
        Intent intent = new Intent(this, CashierLiveClassActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("teacher", mLivesBean);
        intent.putExtras(bundle);
        intent.putExtra("ordernum", result);
        startActivity(intent);
    }

    @Override
    public void orderFailed(String message) {
        if (btnSubscribe != null) {
            btnSubscribe.setEnabled(true);
        }
        UtilToast.show(this, message);
    }

    @Override
    protected void onDestroy() {
        if (mPopShare != null && mPopShare.isShowing()) {
            mPopShare.dismiss();
        }
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        mOrderPresenter.onDestory();
        super.onDestroy();
    }
}
