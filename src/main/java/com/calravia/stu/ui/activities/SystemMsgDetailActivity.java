/*
 * Shows the stored system messages in a list and marks them all as read. The list is loaded from
 * LibSharePreference and reversed for display. A copy then keeps the stored order, and that copy
 * is saved back with every message flagged as read.
 */
package com.calravia.stu.ui.activities;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lc.tgxm.R;
import com.calravia.stu.app.LibSharePreference;
import com.calravia.stu.base.BaseActivity;
import com.calravia.stu.model.bean.MessageBean;
import com.calravia.stu.ui.adapters.SystemMsgAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SystemMsgDetailActivity extends BaseActivity {
    @BindView(R.id.prepare_layout)
    ListView systemMsgList;
    private List<MessageBean> sysList;
    private SystemMsgAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.calravia.stu.R.layout.activity_systemmsg_detail);
        unbinder = ButterKnife.bind(this);
        initContenViewAndBack(com.calravia.stu.R.string.system_message);
        sysList = LibSharePreference.getSystemList(this);
        // Reversed in place, so the adapter shows the stored list in reverse order.
        Collections.reverse(sysList);
        getIntent().getIntExtra("position", -1);
        initView();
    }

    private void initView() {
        // A shallow copy: it holds the same MessageBean objects, so setHasRead below is visible
        // through the copy as well.
        List<MessageBean> sysListCopy = new ArrayList<>(sysList);
        mAdapter = new SystemMsgAdapter(sysList,this);
        systemMsgList.setAdapter(mAdapter);
        // Runs after the adapter is set, so the rows drawn for this screen use the read flags as
        // they now stand.
        for(int i=0;i<sysList.size(); i++){
            sysList.get(i).setHasRead(true);
        }
        // Reversing the copy again restores the stored order, so saving does not flip the order
        // each time the screen opens.
        Collections.reverse(sysListCopy);
        LibSharePreference.saveSystemMsgList(sysListCopy,SystemMsgDetailActivity.this);
    }

    @Override
    protected void initPresenter() {

    }
}
