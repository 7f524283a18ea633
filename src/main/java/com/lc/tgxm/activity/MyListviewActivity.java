/*
 * Demo screen showing a pull-to-refresh list filled with two hard-coded Mymsg items through
 * SwipeMessageAdapter. Only pull-down refresh is turned on, and both refresh callbacks end the
 * refresh at once, so the header resets without reloading anything. Item taps only log their
 * position.
 */
package com.lc.tgxm.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lc.tgxm.R;
import com.lc.tgxm.adapter.AccumuIncomListAdapter;
import com.lc.tgxm.adapter.SwipeMessageAdapter;
import com.lc.tgxm.model.Mymsg;
import com.lc.tgxm.util.Log;
import com.module.pull.PullToRefreshBase;
import com.module.pull.PullToRefreshListView;

import java.util.ArrayList;

public class MyListviewActivity extends BaseActivity {

    private ListView lv;

    private PullToRefreshListView plv;

    private ArrayList<String> aList;
    private AccumuIncomListAdapter adapter;
    private ArrayList<Mymsg> myList;
    private SwipeMessageAdapter sadapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContenViewAndBack(R.layout.activity_listview, R.string.app_name);

        plv = (PullToRefreshListView) findViewById(R.id.ljsy_lv);
        // The adapter and the click listener go on the inner ListView that the pull-to-refresh
        // wrapper holds, not on the wrapper itself.
        lv = plv.getRefreshableView();
        lv.setDivider(null);

        aList = new ArrayList<String>();
        myList = new ArrayList<>();
        aList.add("test1");
        aList.add("test2");
        aList.add("test3");
        aList.add("test4");

        adapter = new AccumuIncomListAdapter(this, aList);

        sadapter = new SwipeMessageAdapter(this);

        Mymsg msg1 = new Mymsg();
        msg1.title = "title1";
        Mymsg msg2 = new Mymsg();
        msg2.title = "title2";

        myList.add(msg1);
        myList.add(msg2);

        // The message list is handed to the adapter before the adapter is attached to the list.
        sadapter.setMessageDate(myList);


        lv.setAdapter(sadapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e(TAG,"position",position);
            }
        });
        // Pull-up loading and load-on-scroll are off; only pull-down triggers onPullDownToRefresh.
        plv.setPullLoadEnabled(false);
        plv.setPullRefreshEnabled(true);
        plv.setScrollLoadEnabled(false);
        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Both completion calls end the refresh state right away; no data is fetched or
                // changed.
                plv.onPullUpRefreshComplete();
                plv.onPullDownRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                plv.onPullUpRefreshComplete();
                plv.onPullDownRefreshComplete();
            }
        });





    }
}
