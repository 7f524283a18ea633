/*
 * Shows one personal message chosen by its index in the stored list, marks it read and writes the
 * whole list back to shared preferences.
 */
package com.calravia.stu.ui.activities;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calravia.stu.R;
import com.calravia.stu.app.LibSharePreference;
import com.calravia.stu.base.BaseActivity;
import com.calravia.stu.model.bean.MessageBean;

import java.util.List;

/**
 * description : 消息详情界面
 */
public class PersonalMsgDetailActivity extends BaseActivity{
    @BindView(R.id.controlOutGroup)
    TextView msgDetail;
    @BindView(R.id.groupListTitle)
    TextView msgTime;

    private List<MessageBean> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personmsg_detail);
        unbinder = ButterKnife.bind(this);
        initContenViewAndBack(R.string.personal_message);
        // The caller must pass a valid list index as "position", because the default of -1 is not
        // a usable index for list.get.
        list = LibSharePreference.getPersonalList(this);
        int postion = getIntent().getIntExtra("position",-1);
        list.get(postion).setHasRead(true);
        msgDetail.setText(list.get(postion).getContent());
        msgTime.setText(list.get(postion).getDate());
        // Saving after setHasRead persists the read flag, so the message list screen shows it when
        // it reloads the stored list in onStart.
        LibSharePreference.savePersonalMsgList(list,this);
    }

    @Override
    protected void initPresenter() {

    }
}
