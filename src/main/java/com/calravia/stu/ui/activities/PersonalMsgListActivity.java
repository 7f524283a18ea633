/*
 * Lists the stored personal messages in a ListView through a swipe-capable adapter.
 */
package com.calravia.stu.ui.activities;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.swipe.util.Attributes;
import com.lc.tgxm.R;
import com.calravia.stu.app.LibSharePreference;
import com.calravia.stu.base.BaseActivity;
import com.calravia.stu.model.bean.MessageBean;
import com.calravia.stu.ui.adapters.PersonalMsgAdapter;

import java.util.List;

/**
 * description : 消息列表
 */
public class PersonalMsgListActivity extends BaseActivity{

    private PersonalMsgAdapter mAdapter;

    @BindView(R.id.btnChat)
    ListView msgListView;

    private List<MessageBean> msgList;

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.calravia.stu.R.layout.activity_personalmsglist);
        unbinder = ButterKnife.bind(this);
        initContenViewAndBack(com.calravia.stu.R.string.personal_message);
    }

    @Override
    protected void onStart() {
        super.onStart();
        initView();
    }

    /**
     * Called from onStart rather than onCreate, so returning from the detail screen rebuilds the
     * adapter from the saved list and shows read flags changed there.
     */
    private void initView() {
        msgList = LibSharePreference.getPersonalList(this);
        mAdapter = new PersonalMsgAdapter(this,msgList);
        // Single mode lets only one row stay swiped open at a time.
        mAdapter.setMode(Attributes.Mode.Single);
        msgListView.setAdapter(mAdapter);
    }

}
