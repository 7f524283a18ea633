package com.calravia.stu.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calravia.stu.R;
import com.calravia.stu.app.LibSharePreference;
import com.calravia.stu.model.bean.TeachersBean;
import com.calravia.stu.model.bean.UserattchTeacherData;
import com.calravia.stu.presenter.BaseTimesPresenter;
import com.calravia.stu.presenter.OneDescribePresenter;
import com.calravia.stu.presenter.contract.BaseTimesView;
import com.calravia.stu.presenter.contract.OneDescirbeContract;
import com.calravia.stu.widget.HeaderView;
import com.calravia.teacher.model.bean.TimerBean;
import com.fenrilio.helper.util.UtilToast;

import java.util.List;

/**
 * 我关注的老师详情
 * <p>
 * Started from the followed-teachers list with the teacher's id under "teacher_id" and the
 * UserattchTeacherData under "teacherbean". The teacher's page is shown in a WebView; when the
 * teacher takes one-to-one bookings the bottom bar offers subscribing, which opens
 * CalendarActivity with the teacher under "teacher".
 */
public class MyCollectTeacherWebActivity extends WebPageActivity implements OneDescirbeContract.View, BaseTimesView {

    @BindView(R.id.titlebar)
    HeaderView mHeaderView;
    @BindView(R.id.go_calendar)
    Button btnSubscribe;
    @BindView(R.id.course_money)
    TextView tvMoney;
    @BindView(R.id.bottom_ln)
    LinearLayout bottomLn;


    private OneDescirbeContract.Presenter mPresenter;
    private BaseTimesPresenter mTimesPresenter;
    private TeachersBean mTeachersBean;
    private boolean timesReady = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycollect_teacher_web);
        unbinder = ButterKnife.bind(this);
        initTitlebarBack(R.string.teacher_detail);
        UserattchTeacherData data = (UserattchTeacherData) getIntent().getSerializableExtra("teacherbean");
        String teacherId = getIntent().getStringExtra("teacher_id");
        mTeachersBean = toTeachersBean(data, teacherId);
        initView(data);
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

    /**
     * CalendarActivity and the cashier work on a TeachersBean, so the followed teacher is copied
     * into one. An id that is not a number leaves null.
     */
    private TeachersBean toTeachersBean(UserattchTeacherData data, String teacherId) {
        String id = !TextUtils.isEmpty(teacherId) ? teacherId : (data != null ? data.getId() : null);
        int intId;
        try {
            intId = Integer.parseInt(id.trim());
        } catch (RuntimeException e) {
            return null;
        }
        TeachersBean bean = new TeachersBean();
        bean.setId(intId);
        if (data != null) {
            bean.setTeacher_name(orEmpty(data.getTeacher_name()));
            bean.setTeacher_avatar(orEmpty(data.getTeacher_avatar()));
            bean.setGrade_ids(orEmpty(data.getGrade_ids()));
            bean.setSubject_ids(orEmpty(data.getSubject_ids()));
            bean.setTeacher_vita(orEmpty(data.getTeacher_vita()));
            bean.setTeacher_introvideo(orEmpty(data.getTeacher_introvideo()));
            bean.setTeach_time(orEmpty(data.getTeach_time()));
            bean.setEducation(orEmpty(data.getEducation()));
            bean.setTotal_hours(orEmpty(data.getTotal_hours()));
            bean.setTeacher_money(orEmpty(data.getTeacher_money()));
            bean.setTeacher_zmoney(orEmpty(data.getTeacher_zmoney()));
            bean.setTeacher_zdismoney(orEmpty(data.getTeacher_zdismoney()));
            bean.setSex(orEmpty(data.getSex()));
            bean.setFlag(orEmpty(data.getFlag()));
            bean.setTag_ids(orEmpty(data.getTag_ids()));
        }
        return bean;
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    private void initView(UserattchTeacherData data) {
        initWebPage();

        // is_one "0" means the teacher takes no one-to-one bookings, so there is nothing to buy.
        if (mTeachersBean == null || (data != null && "0".equals(data.getIs_one()))) {
            bottomLn.setVisibility(View.GONE);
        } else {
            bottomLn.setVisibility(View.VISIBLE);
            String money = mTeachersBean.getTeacher_money();
            tvMoney.setText(TextUtils.isEmpty(money) ? "0" : money);
        }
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
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        mTimesPresenter.onDestory();
        super.onDestroy();
    }
}
