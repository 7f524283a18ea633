package com.calravia.stu.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calravia.stu.R;
import com.calravia.stu.model.bean.TeachersBean;
import com.calravia.stu.model.bean.UserattchTeacherData;

/**
 * 我关注的老师详情
 * <p>
 * Started from the followed-teachers list with the teacher's id under "teacher_id" and the
 * UserattchTeacherData under "teacherbean". The teacher's page is shown in a WebView; when the
 * teacher takes one-to-one bookings the bottom bar offers subscribing, which opens
 * CalendarActivity with the teacher under "teacher".
 */
public class MyCollectTeacherWebActivity extends TeacherPageActivity {

    @BindView(R.id.bottom_ln)
    LinearLayout bottomLn;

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
        loadTeacher();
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
}
