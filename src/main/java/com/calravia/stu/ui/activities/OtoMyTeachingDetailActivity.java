/*
 * Shows one notice about a one-to-one course, passed in as a serialized TeachingMsgBean. onCreate
 * finds the two text views, reads the bean from the "teachingmsg" extra, and then writes a
 * sentence built from the apply status together with the creation time. setView needs both earlier
 * steps to be done first.
 */
package com.calravia.stu.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.calravia.stu.R;
import com.calravia.stu.base.BaseActivity;
import com.calravia.stu.model.bean.TeachingMsgBean;

/**
 *  教学通知详情
 */

public class OtoMyTeachingDetailActivity extends BaseActivity{

    private TextView tv_content,tv_time;
    private TeachingMsgBean teachingMsgBean;
    /**
     * Apply status codes, compared as strings with the bean's status.
     */
    private String CANCEL = "1";
    private String ADJUST = "2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teachingdetails);
        initTitlebarBack("授课通知");

        initView();
        initData();
        setView();
    }

    private void initView() {
        tv_content = (TextView) findViewById(R.id.tv_teachingdetails_msg);
        tv_time = (TextView) findViewById(R.id.tv_teachingdetails_time);

    }

    private void initData() {
        teachingMsgBean = (TeachingMsgBean) getIntent().getSerializableExtra("teachingmsg");
    }

    private void setView(){
        tv_content.setText(itemText(teachingMsgBean));
        tv_time.setText(teachingMsgBean.getCreate_time());
    }

    @Override
    protected void initPresenter() {

    }

    /**
     * 根据申请状态生成通知内容
     */
    private String itemText(TeachingMsgBean teachingMsgBean) {
        // Status "1" gives a cancellation notice, "2" an adjustment notice that adds the new time
        // span, and any other status gives empty text.
        String content = "";
        String oldduring = turnTimes(teachingMsgBean.getCourse_oldstarttime(), teachingMsgBean.getCourse_oldendtime());
        String newduring = turnTimes(teachingMsgBean.getCourse_starttime(), teachingMsgBean.getCourse_endtime());
        if(teachingMsgBean.getApply_status().equals(CANCEL)){
            content = "您购买的" + teachingMsgBean.getTeacher_name() + "老师上课时间为 " + oldduring + " 的一对一课程经教务审批,已经被取消";
        } else if(teachingMsgBean.getApply_status().equals(ADJUST)){
            content = "您购买的" + teachingMsgBean.getTeacher_name() + "老师上课时间为 " + oldduring + " 的一对一课程经教务审批,已经调整至 "
                    + newduring + "请留意新的上课时间";
        }

        return content;
    }

    /***
     * 根据传入的两个时间值获取缩略时间
     * 例: 由2017-05-26 09:30:00, 2017-05-26 11:00:00
     * 转成 2017-05-26 09:30-11:00
     */
    private String turnTimes(String starttime, String endtime) {
        // Fixed character positions: 0 to 10 is the date and 11 to 16 the hour and minute, so a
        // non-empty time needs at least 16 characters. An empty start gives " -" before the end
        // time; if both are empty the result is " -".
        String classyearstr = "";
        String start = "";
        if (!TextUtils.isEmpty(starttime)) {
            classyearstr = starttime.substring(0, 10);
            start = starttime.substring(11, 16);
        }
        String end = "";
        if (!TextUtils.isEmpty(endtime)) {
            end = endtime.substring(11, 16);
        }
        return classyearstr + " " + start + "-" + end;
    }
}
