/*
 * A list screen with pull-to-refresh, filled here with three sample string entries. onCreateView
 * calls initView, then setData, then initEvents. setData fills the list and chooses between the
 * empty placeholder and the list with its adapter. Each pull runs GetDataTask, which sleeps in the
 * background and then appends one entry and redraws on the UI thread.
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
import com.calravia.stu.model.bean.StuOrderClass;
import com.calravia.stu.ui.adapters.MyClassAdapter;
import com.calravia.stu.widget.view.PullTorefashHeaderLayout;

import java.util.ArrayList;
import java.util.List;

public class MyClassOtoFragment extends BaseFragment {
    private OtoStreamingBean otoStreamingBean;
    private List<StuOrderClass> stuOrderClassList;
    private List<OtoStreamingBean> streamingLists;
    /**
     * The same instance is passed to MyClassAdapter, so additions appear after
     * notifyDataSetChanged.
     */
    private List<String> lists;
    private PullToRefreshListView mPullToRefreshListView;
    private MyClassAdapter myClassAdapter;
    private RelativeLayout iv_null;
    private ListView mListView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_oto_myclass_oto, null);
        // initView must come first because setData reads lists, iv_null and mListView. setData
        // must precede initEvents so the adapter exists before any refresh can finish.
        initView(view);
        setData();
        initEvents();
        return view;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_oto_myclass_oto;
    }


    /**
     * Installs the custom pull header and takes the wrapped ListView. It also creates the empty
     * collections.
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
        // Adds "0", "1" and "2", so the list has three entries and the else branch below builds
        // the adapter.
        for (int i = 0; i<3; i++) {
            lists.add(""+i);

        }
        if (lists.size() == 0 || lists.equals("null")) {
            iv_null.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }else {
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
                // Every pull starts a task with no size check. setData has already created
                // myClassAdapter by the time this listener is registered.
                new GetDataTask().execute();
            }
        });
    }
    /**
     * doInBackground only sleeps three seconds and returns null. The result is ignored, and all
     * list changes happen in onPostExecute on the UI thread.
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
            // i is 3 and is pre-incremented to 4. After one refresh the list reads "0", "1", "2",
            // "4", and each later refresh appends another "4".
            int i = 3;
            lists.add((""+(++i)));
            myClassAdapter.notifyDataSetChanged();
            // Ends the pull header's refreshing state after the adapter has been told about the
            // new row.
            mPullToRefreshListView.onRefreshComplete();
            super.onPostExecute(result);
        }

    }
    private void upData() {
    }
}
