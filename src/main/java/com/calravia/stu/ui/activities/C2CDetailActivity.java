package com.calravia.stu.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;

import butterknife.ButterKnife;

import com.calravia.stu.R;
import com.calravia.stu.app.LibSharePreference;
import com.calravia.stu.model.bean.TeachersBean;
import com.calravia.stu.widget.PopShareTeacher;

/**
 * 一对一老师详情
 * <p>
 * Started from the one-to-one list with the chosen TeachersBean under "teacherbean". The teacher's
 * page is shown in a WebView, the teacher's base times are fetched in the background and saved
 * for CalendarActivity, and the subscribe button opens CalendarActivity with the bean under
 * "teacher".
 */
public class C2CDetailActivity extends TeacherPageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_c2c_detail);
        unbinder = ButterKnife.bind(this);
        mTeachersBean = (TeachersBean) getIntent().getSerializableExtra("teacherbean");
        initTitlebarBack(R.string.teacher_detail);
        initView();
        loadTeacher();
    }

    private void initView() {
        initWebPage();

        if (mTeachersBean != null) {
            String money = mTeachersBean.getTeacher_money();
            tvMoney.setText(TextUtils.isEmpty(money) ? "0" : money);
            initShare();
        }
    }

    /**
     * 分享老师页面
     */
    @Override
    protected PopShareTeacher newShare() {
        return new PopShareTeacher("" + mTeachersBean.getId(), LibSharePreference.getUserId(this),
                this, mTeachersBean.getTeacher_name());
    }
}
