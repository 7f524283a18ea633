/*
 * Shows one live class and lets the user buy it. The describe presenter, which registers itself
 * through setPresenter, loads the class page for the bean taken from the Intent. The order
 * presenter creates an order when the buy button is tapped and answers through serverOrder or
 * orderFailed; both re-enable the button. Both presenters are released in onDestroy.
 */
package com.calravia.stu.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calravia.stu.R;
import com.calravia.stu.app.LibSharePreference;
import com.calravia.stu.model.bean.C2GpLivesBean;
import com.calravia.stu.presenter.LiveDescribePresenter;
import com.calravia.stu.presenter.LiveOrderPresenter;
import com.calravia.stu.presenter.contract.LiveDescirbeContract;
import com.calravia.stu.presenter.contract.LiveOrderView;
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

    private LiveDescirbeContract.Presenter mPresenter;
    private LiveOrderPresenter mOrderPresenter;
    private C2GpLivesBean mLivesBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_c2gp_detail);
        unbinder = ButterKnife.bind(this);
        mLivesBean = (C2GpLivesBean) getIntent().getSerializableExtra("teacher");
        initTitlebarBack(R.string.live_detail);
        initView();
        // With no bean nothing is loaded. mPresenter is assigned only by setPresenter, so that
        // call must have run before this line.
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
            // The discounted price is shown when set and the full price otherwise; for example,
            // discount "" with money "99" shows 99, and both empty shows 0.
            String money = mLivesBean.getDiscount_money();
            if (TextUtils.isEmpty(money)) {
                money = mLivesBean.getMoney();
            }
            tvMoney.setText(TextUtils.isEmpty(money) ? "0" : money);
            initShare();
        }
    }

    /**
     * 分享直播课页面
     */
    @Override
    protected PopShareTeacher newShare() {
        // The ids and the name become text through concatenation, so a null value appears as
        // "null".
        return new PopShareTeacher("" + mLivesBean.getCourse_id(), LibSharePreference.getUserId(this),
                "" + mLivesBean.getTeacher_id(), this, "" + mLivesBean.getTeacher_name());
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
            // The button stays disabled until serverOrder or orderFailed answers, so a second tap
            // cannot start a second order.
            btnSubscribe.setEnabled(false);
            mOrderPresenter.createOrder(userId, mLivesBean.getDiscount_money(), mLivesBean.getCourse_id());
        }
    }

    @Override
    public void setPresenter(LiveDescirbeContract.Presenter presenter) {
        // A null presenter is ignored, and any earlier one is kept.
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
        // The cashier needs both the bean and the order number that the presenter returned as
        // result.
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
        // mPresenter is null-checked because only a non-null setPresenter call assigns it;
        // mOrderPresenter is used without a check, so initPresenter must have run.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        mOrderPresenter.onDestory();
        super.onDestroy();
    }
}
