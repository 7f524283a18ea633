/*
 * Shows the user's purchase records in a pull-to-refresh list built from two server requests made
 * one after the other. getBuyData posts a page window to the one-to-one course endpoint and turns
 * each record into a BuyDetailData with a fixed course title. Its success callback then calls
 * getLiveBuyData, which fetches all live-course purchases without paging. Only that second
 * request's callbacks call upUI, which appends both sets to addBuyClassBeanLists and builds a
 * fresh adapter over it. Pulling down clears the accumulated rows and reloads the first window of
 * 12; pulling up asks for the next window of 10.
 */
package com.calravia.stu.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calravia.stu.R;
import com.calravia.stu.app.LibSharePreference;
import com.calravia.stu.model.bean.BuyDetailData;
import com.calravia.stu.model.bean.C2CLiveBean;
import com.calravia.stu.model.bean.LiveBuyBean;
import com.calravia.stu.model.bean.ParseLiveBuyBean;
import com.calravia.stu.model.parse.ParseC2CLives;
import com.calravia.stu.ui.adapters.ConsumeDatailAdapter;
import com.calravia.stu.widget.view.PullTorefashHeaderLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

//消费明细
public class ConSumeFragment extends Fragment {
    private ParseC2CLives parseC2CLives;
    private List<C2CLiveBean> c2CLiveBeanLists;
    private PullToRefreshListView mPullToRefreshListView;
    private ListView mListView;
    private ConsumeDatailAdapter mConsumeDataAdapter;
    private ImageView iv_null;
    /**
     * Number of pull-up loads since the last pull-down; 0 means the first window is on screen, and
     * that is the only case in which an empty result shows the empty image.
     */
    private int count =0;
    private RelativeLayout rl;
    private String TAG = ConSumeFragment.class.getSimpleName();
    private List<BuyDetailData> buyDataLists;
    private List<BuyDetailData> c2cDataList;
    /**
     * Rebuilt from scratch in each callback of the live-course request before upUI reads it.
     */
    private List<BuyDetailData> liveDataList;
    private ListView lv;
    private List<LiveBuyBean> liveBuyLists;
    private ParseLiveBuyBean parseLiveBuyBean;
    /**
     * Rows accumulated across pages and shown by the adapter; only a pull-down refresh clears it,
     * so each page's rows are appended after the earlier ones.
     */
    private List<BuyDetailData> addBuyClassBeanLists;
    private int start,end;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_consumedatail, null);
        initView(view);
        // The first window starts at offset 0 and holds 12 records, the same window a pull-down
        // reloads.
        getBuyData(0, 12);
        initEvents();
        return view;
    }

    private void initView(View view) {
        iv_null = (ImageView) view.findViewById(R.id.iv_null);
        mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.lv_consume);
        mPullToRefreshListView.setHeaderLayout(new PullTorefashHeaderLayout(getActivity()));
        mListView = mPullToRefreshListView.getRefreshableView();
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        addBuyClassBeanLists = new ArrayList<>();
        addBuyClassBeanLists.clear();
    }

    private void upUI() {
        Log.e(TAG, "upUI: "+buyDataLists);

            // An empty one-to-one page stops here, before the live rows are added; on a later page
            // (count above 0) the rows already on screen are left as they are.
            if(buyDataLists.size()==0||buyDataLists==null) {
                if(count==0){
                mListView.setVisibility(View.GONE);
                mPullToRefreshListView.setVisibility(View.GONE);
                  iv_null.setVisibility(View.VISIBLE);
                }
              return;
          }
        iv_null.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
        mPullToRefreshListView.setVisibility(View.VISIBLE);
        // Appends rather than replaces, so a pull-up keeps the earlier pages above the new one.
        addBuyClassBeanLists.addAll(buyDataLists);

        if(liveDataList.size()!=0){
            addBuyClassBeanLists.addAll(liveDataList);
        }

            // A new adapter is built over the whole accumulated list on every update instead of
            // reusing the previous one.
            mConsumeDataAdapter = new ConsumeDatailAdapter(addBuyClassBeanLists, getActivity());
            mListView.setAdapter(mConsumeDataAdapter);
            mConsumeDataAdapter.notifyDataSetChanged();
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                }
            });
    }

    private void initEvents() {

        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing the rows and resetting count makes the reload behave like the first
                // load, including showing the empty image if nothing comes back.
                addBuyClassBeanLists.clear();
                count=0;
                start=0;
                end=0;
                getBuyData(0, 12);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                count++;
                // Skips the 12 records of the first window plus 10 for each later page: count 1
                // gives start 12, count 2 gives 22, count 3 gives 32. end is the page size, always
                // 10.
                start=12+(count-1)*10;
                end = 10;
                Log.e(TAG, "onRefresh: "+start+"-------"+end);
                getBuyData(start, end);
            }
        });
    }

    /**
     * start is the record offset and end the number of records wanted; both are sent as decimal
     * strings along with the stored user id.
     */
    private void getBuyData(int start, int end) {

        OkHttpUtils.post().url("http://api.example/public/index.php/interfaces/two/users/getuseronecourses")
                .addParams("user_id", LibSharePreference.getUserId(getActivity()))
                .addParams("start", start + "")
                .addParams("end", end + "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request only stops the refresh indicator. The live-course request is
                // not made and upUI is not called, so the list stays as it was.
                mPullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void onResponse(String response, int id) {
                parseC2CLives = ParseC2CLives.parser(response);
                c2CLiveBeanLists = new ArrayList<>();
                buyDataLists = new ArrayList<>();
                c2cDataList = new ArrayList<>();
                // The indicator is stopped before the code is checked, so it also stops on a
                // non-200 code; in that case buyDataLists stays empty.
                mPullToRefreshListView.onRefreshComplete();
                if (parseC2CLives.getCode() == 200) {
                    c2CLiveBeanLists = parseC2CLives.getData();
                    Log.e(TAG, "onResponse: " + String.valueOf(c2CLiveBeanLists));
                    if (c2CLiveBeanLists != null && c2CLiveBeanLists.size() != 0) {
                        for (int i = 0; i < c2CLiveBeanLists.size(); i++) {
                            BuyDetailData buyDetailData = new BuyDetailData();
                            buyDetailData.setCourse_name("【1对1课程辅导】");
                            buyDetailData.setStage_ids(c2CLiveBeanLists.get(i).getStage_ids());
                            buyDetailData.setSubject_ids(c2CLiveBeanLists.get(i).getSubject_ids());
                            buyDetailData.setPut_starttime(c2CLiveBeanLists.get(i).getPut_starttime());
                            // Strips ".00" and appends the currency sign, so "150.00" becomes
                            // "150元" while "99.50" becomes "99.50元".
                            buyDetailData.setTeacher_money(c2CLiveBeanLists.get(i).getTeacher_money().replace(".00", "") + "元");
                            buyDetailData.setTeacher_name(c2CLiveBeanLists.get(i).getTeacher_name());
                            buyDetailData.setCreate_time(c2CLiveBeanLists.get(i).getCreate_time());
                            c2cDataList.add(buyDetailData);

                        }
                        buyDataLists.addAll(c2cDataList);
                        Log.e(TAG, "1对1: " + String.valueOf(buyDataLists));
                    }
                }
                // Called on every successful response, even when the code is not 200, so the
                // screen is refreshed only through the live-course callbacks.
                getLiveBuyData();
            }
        });
    }

    private void getLiveBuyData() {
        OkHttpUtils.post().url("http://api.example/public/index.php/interfaces/two/course/getownlivecourses")
                .addParams("user_id", LibSharePreference.getUserId(getActivity()))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure the live rows count as empty and upUI still runs, so this page's
                // one-to-one rows are shown on their own.
                liveDataList = new ArrayList<>();
                upUI();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e(TAG, "resoponse: " + response);
                liveDataList = new ArrayList<>();
                // Responses shorter than 50 characters are not parsed and leave the live list
                // empty, which upUI treats the same as having no live purchases.
                if (response.length() >= 50) {
                    parseLiveBuyBean = ParseLiveBuyBean.parse(response);
                    // Here the code is compared as the string "200", unlike the integer check in
                    // getBuyData.
                    if (parseLiveBuyBean.getCode().equals("200")) {
                        liveBuyLists = parseLiveBuyBean.getData();
                        for (int i = 0; i < liveBuyLists.size(); i++) {
                            BuyDetailData buyDetailData = new BuyDetailData();
                            buyDetailData.setTeacher_name(liveBuyLists.get(i).getTeacher_name());
                            buyDetailData.setPut_starttime(liveBuyLists.get(i).getPut_starttime());
                            buyDetailData.setCreate_time(liveBuyLists.get(i).getCreate_time());
                            buyDetailData.setGrade_name(liveBuyLists.get(i).getGrade_name());
                            buyDetailData.setCourse_name(liveBuyLists.get(i).getCourse_name());
                            buyDetailData.setCourse_content(liveBuyLists.get(i).getCourse_content());
                            // For example "80.00" becomes "80元", and "80.5", which has no ".00",
                            // becomes "80.5元".
                            if (liveBuyLists.get(i).getMoney().contains(".00")) {
                                buyDetailData.setTeacher_money(liveBuyLists.get(i).getMoney().replace(".00", "") + "元");
                            } else {
                                buyDetailData.setTeacher_money(liveBuyLists.get(i).getMoney() + "元");
                            }
                            liveDataList.add(buyDetailData);

                        }
                        Log.e(TAG, "直播课: " + String.valueOf(liveDataList));
                    }
                }
                upUI();
            }
        });
        // liveDataList is still null before the first live-course response
        if (liveDataList != null) {
            // The request is only queued here, so this line runs before the response replaces
            // liveDataList. It takes out the live rows that the previous upUI appended; without it
            // every pull-up would add the whole live-course set again.
            addBuyClassBeanLists.removeAll(liveDataList);
        }
    }
}
