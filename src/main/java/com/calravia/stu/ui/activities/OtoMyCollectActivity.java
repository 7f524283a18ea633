/*
 * Shows the collected-teachers list, or a placeholder when the list is empty. onCreate looks up
 * both views, initData fills the list, and upUI picks which view is visible and, for a non-empty
 * list, stores the value 1 under the key "type" and attaches a MyCollectAdapter given type 1.
 */
package com.calravia.stu.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.calravia.stu.R;
import com.calravia.stu.base.BaseActivity;
import com.calravia.stu.ui.adapters.MyCollectAdapter;
import com.calravia.stu.utils.SharedpreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class OtoMyCollectActivity extends BaseActivity {

    private ListView lv_collect;
    private RelativeLayout iv_null;
    private List<String> lists;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oto_my_collect);
        initTitlebarBack("我收藏的老师");
        initView();
        initData();
        upUI();
    }

    @Override
    protected void initPresenter() {

    }



    private void initView() {
        lv_collect = (ListView) findViewById(R.id.oto_lv_my_collect);
        iv_null = (RelativeLayout) findViewById(R.id.oto_iv_mycollect_null);
    }

    private void initData() {
        lists = new ArrayList<>();
        // Fills four entries, "0" through "3", so upUI takes the list branch.
        for (int i = 0; i < 4; i++) {
            lists.add(i + "");
        }
    }

    private void upUI() {
        // An empty list shows the placeholder and removes the list view from layout.
        if (lists.size() == 0 || lists.equals("null")) {
            iv_null.setVisibility(View.VISIBLE);
            lv_collect.setVisibility(View.GONE);
        } else {
            iv_null.setVisibility(View.GONE);
            lv_collect.setVisibility(View.VISIBLE);
            // When the loop ends, type holds the last index: 3 for four entries.
            for (int i = 0; i < lists.size(); i++) {
                type = i;
            }
            //将类型存到本地
             SharedpreferenceUtil.saveData(OtoMyCollectActivity.this, "type", 1);
            // The adapter receives the same constant 1 that was just stored, not the type field.
            MyCollectAdapter mCollectAdapter = new MyCollectAdapter(this, lists, 1);
            lv_collect.setAdapter(mCollectAdapter);
        }
    }
}
