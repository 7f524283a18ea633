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
import com.calravia.stu.model.bean.TeachersBean;
import com.calravia.stu.presenter.BaseTimesPresenter;
import com.calravia.stu.presenter.OneDescribePresenter;
import com.calravia.stu.presenter.contract.BaseTimesView;
import com.calravia.stu.presenter.contract.OneDescirbeContract;
import com.calravia.stu.widget.HeaderView;
import com.calravia.stu.widget.PopShareTeacher;
import com.calravia.teacher.model.bean.TimerBean;
import com.fenrilio.helper.util.UtilToast;

import java.util.List;

/**
 * 一对一老师详情
 * <p>
 * Started from the one-to-one list with the chosen TeachersBean under "teacherbean". The teacher's
 * page is shown in a WebView, the teacher's base times are fetched in the background and saved
 * for CalendarActivity, and the subscribe button opens CalendarActivity with the bean under
 * "teacher".
 */
public class C2CDetailActivity extends WebPageActivity implements OneDescirbeContract.View, BaseTimesView {

    @BindView(R.id.titlebar)
    HeaderView mHeaderView;
    @BindView(R.id.go_calendar)
    Button btnSubscribe;
    @BindView(R.id.course_money)
    TextView tvMoney;


    private OneDescirbeContract.Presenter mPresenter;
    private BaseTimesPresenter mTimesPresenter;
    private TeachersBean mTeachersBean;
    /**
     * Set once showBasetime has saved this teacher's times, so CalendarActivity reads the right
     * list and not one left over from another teacher.
     */
    private boolean timesReady = false;
    private PopShareTeacher mPopShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_c2c_detail);
        unbinder = ButterKnife.bind(this);
        mTeachersBean = (TeachersBean) getIntent().getSerializableExtra("teacherbean");
        initTitlebarBack(R.string.teacher_detail);
        initView();
        if (mTeachersBean != null) {
            mPresenter.getUrl(mTeachersBean);
            mTimesPresenter.getBaseTimes("" + mTeachersBean.getId());
        }
    }

    @Override
    protected void initPresenter() {
        // The presenter hands itself back through setPresenter.
        new OneDescribePresenter(this);
        mTimesPresenter = new BaseTimesPresenter(this);
    }

    private void initView() {
        initWebPage();

        if (mTeachersBean != null) {
            String money = mTeachersBean.getTeacher_money();
            tvMoney.setText(TextUtils.isEmpty(money) ? "0" : money);
            ImageView ivShare = (ImageView) headerView.activateView(HeaderView.TitleType.RMENU);
            ivShare.setImageResource(R.mipmap.fenxiang);
            ivShare.setOnClickListener(view -> share());
        }
    }

    /**
     * 分享老师页面
     */
    private void share() {
        if (mPopShare == null) {
            mPopShare = new PopShareTeacher("" + mTeachersBean.getId(), LibSharePreference.getUserId(this),
                    this, mTeachersBean.getTeacher_name());
        }
        mPopShare.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 预约：选择上课时间
     */
    @OnClick(R.id.go_calendar)
    void submit(View view) {
        if (mTeachersBean == null) {
            return;
        }
        if (!timesReady) {
            // The times are still on their way (or the last request failed): ask again.
            UtilToast.show(this, getString(R.string.teacher_times_loading));
            mTimesPresenter.getBaseTimes("" + mTeachersBean.getId());
            return;
        }
        Intent intent = new Intent(this, CalendarActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("teacher", mTeachersBean);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void setPresenter(OneDescirbeContract.Presenter presenter) {
        if (presenter != null) {
            this.mPresenter = presenter;
        }
    }

    @Override
    public void showBasetime(List<TimerBean> list) {
        if (list != null) {
            LibSharePreference.saveBaseTimes(this, list);
            timesReady = true;
        }
    }

    @Override
    protected void onDestroy() {
        if (mPopShare != null && mPopShare.isShowing()) {
            mPopShare.dismiss();
        }
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        mTimesPresenter.onDestory();
        super.onDestroy();
    }
}
