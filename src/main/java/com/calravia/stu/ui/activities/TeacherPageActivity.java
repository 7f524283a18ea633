package com.calravia.stu.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.calravia.stu.R;
import com.calravia.stu.app.LibSharePreference;
import com.calravia.stu.model.bean.TeachersBean;
import com.calravia.stu.presenter.BaseTimesPresenter;
import com.calravia.stu.presenter.OneDescribePresenter;
import com.calravia.stu.presenter.contract.BaseTimesView;
import com.calravia.stu.presenter.contract.OneDescirbeContract;
import com.calravia.teacher.model.bean.TimerBean;
import com.fenrilio.helper.util.UtilToast;

import java.util.List;

/**
 * A teacher's page that books one-to-one lessons: loadTeacher shows the page of mTeachersBean and
 * fetches the teacher's base times in the background, saved for CalendarActivity; the subscribe
 * button opens CalendarActivity with the bean under "teacher".
 */
public abstract class TeacherPageActivity extends WebPageActivity implements OneDescirbeContract.View, BaseTimesView {

    private OneDescirbeContract.Presenter mPresenter;
    private BaseTimesPresenter mTimesPresenter;
    protected TeachersBean mTeachersBean;
    /**
     * Set once showBasetime has saved this teacher's times, so CalendarActivity reads the right
     * list and not one left over from another teacher.
     */
    private boolean timesReady = false;

    @Override
    protected void initPresenter() {
        // The presenter hands itself back through setPresenter.
        new OneDescribePresenter(this);
        mTimesPresenter = new BaseTimesPresenter(this);
    }

    protected void loadTeacher() {
        if (mTeachersBean != null) {
            mPresenter.getUrl(mTeachersBean);
            mTimesPresenter.getBaseTimes("" + mTeachersBean.getId());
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
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        mTimesPresenter.onDestory();
        super.onDestroy();
    }
}
