/*
 * A list screen backed by string entries, with pull-to-refresh. onCreateView inflates the layout
 * and then calls initView, setData and upUI in that order. upUI shows either the empty placeholder
 * or the list. The refresh listener and the adapter are installed only when the list has entries.
 * A pull then runs GetDataTask, which waits in the background and appends one entry on the UI
 * thread.
 */
package com.calravia.stu.ui.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calravia.stu.R;
import com.calravia.stu.base.BaseFragment;
import com.calravia.stu.model.bean.OtoStreamingBean;
import com.calravia.stu.ui.adapters.MyClassAdapter;
import com.calravia.stu.widget.view.PullTorefashHeaderLayout;

import java.util.ArrayList;
import java.util.List;

public class MyClassOtcFragment extends BaseFragment {
    private OtoStreamingBean otoStreamingBean;
    private List<OtoStreamingBean> streamingLists;
    /**
     * The same list instance is handed to MyClassAdapter, so appending here followed by
     * notifyDataSetChanged is how new rows reach the screen.
     */
    private List<String> lists;
    private ListView mListView;
    private PullToRefreshListView mPullToRefreshListView;
    private MyClassAdapter myClassAdapter;
    private RelativeLayout iv_null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. initView has to run first, because upUI reads iv_null,
        // mListView and lists, and all three are assigned there.
        View view = inflater.inflate(R.layout.fragment_oto_myclass_oto, null);
        initView(view);
        setData();
        upUI();
        return view;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_oto_myclass_oto;
    }


    /**
     * Puts the custom header on the pull view and takes the inner ListView it wraps. It also
     * creates the empty collections that the later steps read.
     */
    private void initView(View view) {
        mPullToRefreshListView = (PullToRefreshListView)view.findViewById(R.id.lv_myclass_oto);
        PullTorefashHeaderLayout headerLayout = new PullTorefashHeaderLayout(getActivity());
        mPullToRefreshListView.setHeaderLayout(headerLayout);
        mListView = mPullToRefreshListView.getRefreshableView();
        iv_null = (RelativeLayout) view.findViewById(R.id.oto_iv_myclass_null);
        otoStreamingBean = new OtoStreamingBean();
        streamingLists = new ArrayList<>();
        lists = new ArrayList<>();
    }

    private void setData() {

    }

    /**
     * initEvents and the adapter setup happen only in the non-empty branch. As a result, whenever
     * a refresh can start GetDataTask, myClassAdapter has already been assigned.
     */
    private void upUI() {
        if (lists.size() == 0 || lists.equals("null")) {
            iv_null.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }else {
            initEvents();
            iv_null.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            myClassAdapter = new MyClassAdapter(getActivity(),lists);
            mListView.setAdapter(myClassAdapter);
        }
    }

    private void initEvents() {
        //listview的刷新事件
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull starts the task only when the list already holds entries.
                if (lists.size()!=0) {
                    new GetDataTask().execute();
                }
            }
        });
    }
    /**
     * doInBackground sleeps three seconds off the UI thread and returns null. onPostExecute then
     * runs on the UI thread, where the list and adapter may be changed.
     */
    private class GetDataTask extends AsyncTask<Void,Void,String[]> {

        @Override
        protected String[] doInBackground(Void... params) {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
            }
            return null;
        }
        @Override
        protected void onPostExecute(String[] result) {
            // i starts at 3 and is pre-incremented, so each finished refresh appends "4". Two
            // refreshes add "4" twice.
            int i = 3;
            lists.add(""+(++i));
            myClassAdapter.notifyDataSetChanged();
            // Takes the pull header out of its refreshing state once the data change has been
            // announced.
            mPullToRefreshListView.onRefreshComplete();
            super.onPostExecute(result);
        }

    }
}
