/*
 * Shows a checkout screen for one live class and starts payment for it. onCreate reads the class
 * bean and order number from the launching Intent, builds both payment helpers and fills the
 * views. click then either switches the chosen method or pays, taking the free route through
 * PayPresenter when the price is zero. Results from either payment helper or the presenter end in
 * paySuccess or payFailed. Both show a toast, and paySuccess also opens a dialog that leads away
 * from this screen.
 */
package com.calravia.stu.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lc.tgxm.R;
import com.lc.tgxm.action.ALiPayAction;
import com.lc.tgxm.WeiXinPay;
import com.calravia.stu.app.LibSharePreference;
import com.calravia.stu.base.BaseActivity;
import com.calravia.stu.model.bean.C2GpLivesBean;
import com.calravia.stu.presenter.PayPresenter;
import com.calravia.stu.presenter.contract.O2OPayContract;
import com.calravia.stu.utils.ConvertUtils;
import com.calravia.stu.widget.HeaderView;
import com.fenrilio.helper.util.UtilToast;

import java.text.DecimalFormat;

/**
 * 直播课支付订单页
 */

public class CashierLiveClassActivity extends BaseActivity implements O2OPayContract.View {

    @BindView(R.id.titlebar)
    HeaderView mHeaderView;
    @BindView(R.id.img_header)
    ImageView imgHead;
    @BindView(R.id.tv_teachername)
    TextView tvTeacherName;
    @BindView(R.id.tv_subjectandgrade)
    TextView tvClassName;
    @BindView(R.id.tv_teachtime)
    TextView tvClassTime;
    @BindView(R.id.pay_number)
    TextView tvPaynum;
    @BindView(R.id.total_pay)
    TextView tvTotalMoney;
    @BindView(R.id.pay_wechat)
    ImageView imgWechat;
    @BindView(R.id.pay_zhifubao)
    ImageView imgZhifubao;
    @BindView(R.id.pay_sure)
    Button btnPay;

    /**
     * 1 selects the WeiXinPay path and 2 selects ALiPayAction. It starts at 1, so paying without
     * touching either option uses WeiXinPay.
     */
    private int payMethod = 1;
    private WeiXinPay mWeiXinPay;
    ALiPayAction mALiPayAction;
    private String orderNum;
    /**
     * Price parsed from the bean's discount_money text. Paying compares it with zero and derives
     * both payment amounts from it.
     */
    private double total;
    private C2GpLivesBean teacherBean;
    public static CashierLiveClassActivity instance;
    private PayPresenter mPayPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashier_liveclass);
        unbinder = ButterKnife.bind(this);
        initContenViewAndBack(R.string.student_cashier);
        instance = this;
        mPayPresenter = new PayPresenter(this);


        // Requires the "teacher" extra to be a C2GpLivesBean with numeric discount_money text. A
        // missing extra or unparsable text throws here, before anything is shown.
        teacherBean = (C2GpLivesBean) getIntent().getSerializableExtra("teacher");
        total = Double.parseDouble(teacherBean.getDiscount_money());
        orderNum = getIntent().getStringExtra("ordernum");

        mWeiXinPay = new WeiXinPay(getApplicationContext());
        // ALiPayAction's success callback reaches paySuccess with an empty string, and its failure
        // callback reaches payFailed with a fixed message. onEnd does nothing.
        mALiPayAction = new ALiPayAction(this) {
            @Override
            protected void onSuccess() {
                CashierLiveClassActivity.this.paySuccess("");
            }

            @Override
            protected void onEnd() {

            }

            @Override
            protected void onFail() {
                CashierLiveClassActivity.this.payFailed("支付失败");
            }
        };

        initView();

    }

    private void initView() {
        headerView.setVisibility(View.VISIBLE);
        headerView.setTitleName(R.string.student_cashier);

        tvPaynum.setText("1");
        // Shown as the raw double, so 12.5 appears as "12.5", unlike the two-decimal text sent to
        // ALiPayAction.
        tvTotalMoney.setText(total + "");
        String headurl = teacherBean.getTeacher_avatar();
        ConvertUtils.showCircleIcon(imgHead, headurl, this);
        String teacherName = teacherBean.getTeacher_name();
        tvTeacherName.setText(teacherName + "");
        String className = teacherBean.getCourse_name();
        if (TextUtils.isEmpty(className)) {
            className = teacherName + "的直播课";
        }
        tvClassName.setText(className);
        String starttime = teacherBean.getPut_starttime();
        String endtime = teacherBean.getPut_endtime();
        // Expects a date in the first ten characters and a time at positions 11 to 15 of each time
        // string. A shorter start time throws here, and an empty end time shows only the start.
        String classyearstr = starttime.substring(0, 10);
        String start = starttime.substring(11, 16);
        if (TextUtils.isEmpty(endtime)) {
            tvClassTime.setText(classyearstr + "  " + start);
        } else {
            String end = endtime.substring(11, 16);
            tvClassTime.setText(classyearstr + "  " + start + "-" + end);
        }

    }

    @Override
    protected void initPresenter() {

    }

    @OnClick({R.id.ln_wechat, R.id.ln_zhifubao, R.id.pay_sure})
    void click(View view) {
        switch (view.getId()) {
            case R.id.ln_wechat:// 微信支付单选框
                imgWechat.setImageResource(R.mipmap.pay_checked);
                imgWechat.setVisibility(View.VISIBLE);
                imgZhifubao.setVisibility(View.GONE);
                payMethod = 1;
                break;
            case R.id.ln_zhifubao:// 支付宝单选框
                imgZhifubao.setImageResource(R.mipmap.pay_checked);
                imgWechat.setVisibility(View.GONE);
                imgZhifubao.setVisibility(View.VISIBLE);
                payMethod = 2;
                break;
            case R.id.pay_sure:// 确定支付
                // Exact comparison, so only a price that parsed to zero skips both payment helpers
                // and uses freeBuy.
                if (0 == total) { // 免费的
                    freeBuy();
                } else {
                    if (1 == payMethod) {// 微信支付
                        UtilToast.show(CashierLiveClassActivity.this, "正在为您跳转微信支付,请稍后...");
                        // The amount goes out in hundredths as a whole-number string: a total of
                        // 12.5 gives Math.round(1250.0), sent as "1250".
                        mWeiXinPay.setNotifyUrl(
                                "http://api.payservice.example/public/index.php/interfaces/two/wxpay/notifyurl")
                                .pay("直播课支付订单", "1", orderNum, "" + Math.round(total * 100));
                    } else {
                        // Formats with exactly two decimals and at least one integer digit, so
                        // 12.5 becomes "12.50" and 0.5 becomes "0.50".
                        DecimalFormat fnum = new DecimalFormat("######0.00");
                        mALiPayAction.pay(fnum.format(total), orderNum, "1");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Claims the course without payment by passing the stored user id, the stored user number and
     * the course id to PayPresenter, which was built with this activity as its view.
     */
    private void freeBuy() {
        String userid = LibSharePreference.getUserId(this);
        String userPhone = LibSharePreference.getUserNum(this);
        String courseid = teacherBean.getCourse_id();
        mPayPresenter.goFreePay(userid, courseid, userPhone);
    }

    @Override
    public void setPresenter(O2OPayContract.Presenter presenter) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    /**
     * The dialog cannot be cancelled, so it closes only through its two buttons. Each button
     * dismisses it, opens either StuHomeActivity or OtoMyOrderActivity, and finishes this screen.
     */
    @Override
    public void paySuccess(String usermoney) {
        UtilToast.show(CashierLiveClassActivity.this, "支付成功");
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_paysuccess, null);
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setView(view);
        alertDialog.setCancelable(false);
        alertDialog.show();
        Button btnBuyAgain = (Button) view.findViewById(R.id.btn_buyagain);
        Button btnOrderDetail = (Button) view.findViewById(R.id.btn_orderdetail);
        btnBuyAgain.setOnClickListener(v -> {
            alertDialog.dismiss();
            Intent intent = new Intent(this, StuHomeActivity.class);
            startActivity(intent);
            finish();
        });
        btnOrderDetail.setOnClickListener(v -> {
            alertDialog.dismiss();
            Intent intent = new Intent(this, OtoMyOrderActivity.class);
            startActivity(intent);
            finish();
        });

    }

    @Override
    public void payFailed(String errorMsg) {
        UtilToast.show(CashierLiveClassActivity.this, errorMsg);
    }

}
