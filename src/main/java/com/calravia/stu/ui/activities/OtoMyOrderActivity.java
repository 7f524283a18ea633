/*
 * Shows the student's purchased courses in a pull-to-refresh list that merges two server lists:
 * one-to-one tutoring orders, fetched page by page, and live courses. Each load first posts for a
 * page of one-to-one orders and converts them into BuyDetailData rows. It then chains a second
 * request for live courses, and only when that one ends does upUI append both sets to
 * addBuyClassBeanLists and rebind the adapter. The count, start and end fields hold the paging
 * state shared by the refresh listener and upUI: a pull-down clears it along with the accumulated
 * rows, and a pull-up advances it. Tapping a row opens OtoMyOrderDetailActivity with that row.
 */
package com.calravia.stu.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calravia.stu.R;
import com.calravia.stu.app.LibSharePreference;
import com.calravia.stu.base.BaseActivity;
import com.calravia.stu.model.bean.BuyDetailData;
import com.calravia.stu.model.bean.C2CLiveBean;
import com.calravia.stu.model.bean.LiveBuyBean;
import com.calravia.stu.model.bean.ParseLiveBuyBean;
import com.calravia.stu.model.parse.ParseC2CLives;
import com.calravia.stu.ui.adapters.MyOrderAdapter;
import com.calravia.stu.widget.view.PullTorefashHeaderLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class OtoMyOrderActivity extends BaseActivity {

    /**
     * Raw one-to-one orders from the last parsed response, replaced on every response.
     */
    private List<C2CLiveBean> c2CLiveBeanLists;
    /**
     * Every row the adapter shows, accumulated across pull-up pages; only a pull-down clears it.
     */
    private List<BuyDetailData> addBuyClassBeanLists;
    /**
     * One-to-one rows of the latest page, rebuilt on each response and read by upUI.
     */
    private List<BuyDetailData> buyDataLists;
    private List<BuyDetailData> c2cDataList;
    /**
     * Live-course rows from the latest live request, replaced by a new list on both its success
     * and its error.
     */
    private List<BuyDetailData> liveDataList;
    private ListView mListView;
    private ListView order_list;
    private MyOrderAdapter myOrderAdapter;
    private ProgressBar pb;

    private ParseC2CLives parseC2CLives;
    /**
     * Number of pull-ups since the last pull-down, multiplied by the page size 12 to give start.
     */
    private int count=0;
    /**
     * Offset of the page requested last; upUI reads it to tell a first load (0) from a pull-up.
     */
    private int start;
    /**
     * Holds 12 after a pull-up and 0 after a pull-down; getBuyData takes the value as a parameter
     * rather than reading this field.
     */
    private int end;
    private String TAG = OtoMyOrderActivity.class.getSimpleName();
    private RelativeLayout iv_null;
    private ImageView iv_gotobuyclass;
    private PullToRefreshListView mPullToRefreshListView;
    private RelativeLayout rl;
    private List<LiveBuyBean> liveBuyLists;
    private ParseLiveBuyBean parseLiveBuyBean;

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views.
        setContentView(R.layout.activity_oto_myorder);
        initTitlebarBack("已购课程");
        initView();
        // initView hides the progress bar, so it is shown again here while the first page of 12
        // rows loads from offset 0.
        if (pb != null) {
            pb.setVisibility(View.VISIBLE);
            //网络接口
            getBuyData(0,12);
        }
        initEvents();
    }

    private void initView() {
        pb = (ProgressBar) findViewById(R.id.loading_view);
        pb.setVisibility(View.GONE);
        iv_null = (RelativeLayout) findViewById(R.id.oto_iv_myorder_null);
        iv_gotobuyclass = (ImageView) findViewById(R.id.iv_gotobuy);
        rl = (RelativeLayout) findViewById(R.id.oto_rl_myorder_top);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_classed_oto);
        // Replaces the library's default pull indicator with the app's own header view.
        mPullToRefreshListView.setHeaderLayout(new PullTorefashHeaderLayout(OtoMyOrderActivity.this));
        mListView = mPullToRefreshListView.getRefreshableView();
        // BOTH enables pull-down to reload from the start and pull-up to fetch the next page.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // Created once here; upUI and the refresh listener only add to it or clear it.
        addBuyClassBeanLists = new ArrayList<>();
        addBuyClassBeanLists.clear();
        iv_gotobuyclass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores 1 in the static StuHomeActivity.state field, then closes this screen.
                StuHomeActivity.state = 1;
                finish();
            }
        });

    }
    /**
     * Called once per load, after the live request ends, to append the latest one-to-one and live
     * rows and rebind the list. When rows are present it always shows the list. When there are
     * none, it shows the empty view only if start is 0, so an empty page after a pull-up leaves
     * the rows already loaded on screen. Both lists are non-null here: upUI is reached only from
     * the live-request callbacks, each of which assigns liveDataList, and that request starts only
     * after buyDataLists is assigned.
     */
    private void upUI(){
        //判断是否有1对1或直播购买的课程，有就把数据源整理好，把界面隐藏
        if((buyDataLists.size()!=0&&!buyDataLists.equals("null"))||liveDataList.size()!=0){
            iv_null.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mPullToRefreshListView.setVisibility(View.VISIBLE);
            // Appends rather than replaces, so after pull-ups the list grows page by page, with
            // one-to-one rows placed ahead of live rows.
            addBuyClassBeanLists.addAll(buyDataLists);
            if(liveDataList.size()!=0) {
                addBuyClassBeanLists.addAll(liveDataList);
            }
            // A new adapter is built over the same shared list on every load.
            myOrderAdapter = new MyOrderAdapter(OtoMyOrderActivity.this, addBuyClassBeanLists);
            mListView.setAdapter(myOrderAdapter);
            myOrderAdapter.notifyDataSetChanged();
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(OtoMyOrderActivity.this, OtoMyOrderDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The position also counts the header row that the pull-to-refresh list places
                    // above the data, so one is subtracted to index addBuyClassBeanLists.
                    bundle.putSerializable("c2cbuy", (Serializable) addBuyClassBeanLists.get(position-1));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }else { //没有1对1购买的课程
            // This is the start field set by the refresh listener, not getBuyData's parameter of
            // the same name.
            if(start==0) { //上拉的是0,说明页面是第一次的数据源,显示空课程界面
                mListView.setVisibility(View.GONE);
                mPullToRefreshListView.setVisibility(View.GONE);
                iv_null.setVisibility(View.VISIBLE);
            }else{ //这个时候是上拉刷新的数据源
                iv_null.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                mPullToRefreshListView.setVisibility(View.VISIBLE);
                // Both lists are empty in this branch, so nothing is added; the adapter is rebuilt
                // over the rows already shown.
                addBuyClassBeanLists.addAll(buyDataLists);
                if(liveDataList.size()!=0) {
                    addBuyClassBeanLists.addAll(liveDataList);
                }
                myOrderAdapter = new MyOrderAdapter(OtoMyOrderActivity.this, addBuyClassBeanLists);
                mListView.setAdapter(myOrderAdapter);
                myOrderAdapter.notifyDataSetChanged();
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(OtoMyOrderActivity.this, OtoMyOrderDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("c2cbuy", (Serializable) addBuyClassBeanLists.get(position-1));
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }
        }
    }
    private void initEvents() {
        // 下拉和上拉时的监听
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down discards every accumulated row and resets paging, so the reload
                // starts at offset 0 and upUI can show the empty view again.
                addBuyClassBeanLists.clear();
                count=0;
                start=0;
                end=0;
                getBuyData(0,12);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Each pull-up asks for the next page: the first gives start 12, the second 24,
                // each for 12 rows.
                count++;
                start = count*12;
                end = 12;
                Log.e(TAG, "onRefresh: "+start+"-------"+end );
                getBuyData(start,end);
            }
        });
    }

    /**
     * Posts the user id with start and end (offset and page size) for one page of one-to-one
     * orders. On success it always goes on to getLiveBuyData. On error it only stops the refresh
     * animation and hides the progress bar, so upUI is not called and the list stays as it was.
     */
    private void getBuyData(int start,int end) {
        OkHttpUtils.post().url("http://api.example/public/index.php/interfaces/two/users/getuseronecourses")
                .addParams("user_id", LibSharePreference.getUserId(OtoMyOrderActivity.this))
                .addParams("start",start+"")
                .addParams("end",end+"")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mPullToRefreshListView.onRefreshComplete();
                        if (pb != null) {
                            pb.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseC2CLives=ParseC2CLives.parser(response);
                        // Fresh lists on every response, so rows from an earlier page are not
                        // added twice here.
                        c2CLiveBeanLists = new ArrayList<>();
                        buyDataLists = new ArrayList<>();
                        c2cDataList = new ArrayList<>();
                        // Ends the pull animation whatever the response code.
                        mPullToRefreshListView.onRefreshComplete();
                        if (pb != null) {
                            pb.setVisibility(View.GONE);
                        }
                        // A code other than 200, or null or empty data, leaves buyDataLists empty
                        // but still goes on to the live request.
                        if(parseC2CLives.getCode()==200){
                            c2CLiveBeanLists=parseC2CLives.getData();
                            Log.e(TAG, "onResponse: "+c2CLiveBeanLists);
                            if(c2CLiveBeanLists!= null &&c2CLiveBeanLists.size()!=0) {
                                for (int i = 0; i < c2CLiveBeanLists.size(); i++) {
                                    BuyDetailData buyDetailData = new BuyDetailData();
                                    // One-to-one rows get this fixed course name, which
                                    // OtoMyOrderDetailActivity compares against. They carry stage
                                    // and subject ids but no grade name, so the detail screen
                                    // resolves the ids itself.
                                    buyDetailData.setCourse_name("【1对1课程辅导】");
                                    buyDetailData.setStage_ids(c2CLiveBeanLists.get(i).getStage_ids());
                                    buyDetailData.setSubject_ids(c2CLiveBeanLists.get(i).getSubject_ids());
                                    buyDetailData.setPut_starttime(c2CLiveBeanLists.get(i).getPut_starttime());
                                    buyDetailData.setTeacher_money(c2CLiveBeanLists.get(i).getTeacher_money());
                                    buyDetailData.setTeacher_name(c2CLiveBeanLists.get(i).getTeacher_name());
                                    buyDetailData.setCreate_time(c2CLiveBeanLists.get(i).getCreate_time());
                                    c2cDataList.add(buyDetailData);
                                }
                                buyDataLists.addAll(c2cDataList);
                                Log.e(TAG, "1对1: "+buyDataLists);
                            }
                        }
                        // Runs after every response, so the live courses are fetched again after
                        // each one-to-one page, including pull-ups.
                        getLiveBuyData();
                    }
                });
    }

    /**
     * Posts only the user id, with no paging parameters, for the live courses. It converts them
     * into BuyDetailData rows in liveDataList and then calls upUI on both success and error.
     */
    private void getLiveBuyData() {
        OkHttpUtils.post()
                .url("http://api.example/public/index.php/interfaces/two/course/getownlivecourses")
                .addParams("user_id", LibSharePreference.getUserId(OtoMyOrderActivity.this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        liveDataList = new ArrayList<>();
                        upUI();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(TAG, "resoponse: "+response);
                        liveDataList = new ArrayList<>();
                        // 过短的响应视为没有直播课
                        if(response.length()>=50){
                            parseLiveBuyBean = ParseLiveBuyBean.parse(response);
                            // The code is compared here as a string, unlike the integer check on
                            // the one-to-one response.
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
                                    // The live course's discount price is stored in teacher_money,
                                    // which the detail screen shows as both payment amounts.
                                    buyDetailData.setTeacher_money(liveBuyLists.get(i).getDiscount_money());
                                    liveDataList.add(buyDetailData);
                                }
                                Log.e(TAG, "直播课: "+liveDataList);
                            }
                        }
                        // Reached whether or not the response was long enough or had code 200; in
                        // those cases liveDataList is simply empty.
                        upUI();
                    }
                });
        if (liveDataList != null) {
            addBuyClassBeanLists.removeAll(liveDataList);
        }

    }

}
