/*
 * Shows the signed-in user's courses as a paged list that grows as the user scrolls. onCreate
 * wires the ListView, its adapter over the shared aList and a scroll listener, then requests page
 * 1 through initData. Each success callback appends its rows to aList and refreshes the adapter,
 * so pages accumulate rather than replace each other. When the last row is visible and scrolling
 * stops, index is advanced and the next page is requested, until totelpage is passed. Tapping a
 * row opens CatalogActivity with that course.
 */
package com.lc.tgxm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lc.tgxm.BaseApplication;
import com.lc.tgxm.R;
import com.lc.tgxm.adapter.MyCourseListAdapter;
import com.lc.tgxm.conn.MyLessionListAsyGet;
import com.lc.tgxm.model.MyCourse;
import com.lc.tgxm.util.DialogCommandWrapper;
import com.lc.tgxm.util.Log;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;

/**
 * 我的课程
 */
public class MyCourseActivity extends BaseActivity {
    private ListView lv;
    private MyCourseListAdapter myAdapter;
    /**
     * Page count, set only from the first page's first course; it stays 0 until page 1 succeeds
     * with rows, so no later page is requested before then.
     */
    private int totelpage;
    private int perpage;
    /**
     * 1-based page number read by initData when it builds each request; it is advanced only by the
     * scroll listener.
     */
    private int index = 1;

    /**
     * True while the last row is on screen, as computed in onScroll.
     */
    private boolean isRefreshFoot = false;
    /**
     * Backs both the adapter and the click lookup, so a list position indexes it directly.
     */
    private ArrayList<MyCourse> aList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContenViewAndBack(R.layout.activity_mycourse, R.string.mycourse);

        aList = new ArrayList<MyCourse>();
        lv = (ListView) findViewById(R.id.lv_mycourse);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyCourseActivity.this, CatalogActivity.class);
                MyCourse course = aList.get(position);
                intent.putExtra("course", course);
                startActivity(intent);
            }
        });
        myAdapter = new MyCourseListAdapter(this, aList);
        lv.setAdapter(myAdapter);
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                Log.e(TAG, "onScrollStateChanged");
                // Both conditions are required, so a page loads only once scrolling has settled at
                // the bottom, not on every scroll event.
                if (isRefreshFoot && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // The pre-increment runs even past the last page: with totelpage 3 and index
                    // 3, index becomes 4, nothing is requested and the toast shows; later settles
                    // keep incrementing without requests.
                    if ((++index) <= totelpage) {
                        initData();
                    } else {
                        // A single-page list gets no "all loaded" toast.
                        if (totelpage > 1) {
                            UtilToast.show(MyCourseActivity.this, R.string.to_allloaded);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                Log.e(TAG, "onScroll");
                // For example, first 5 plus 6 visible equals a total of 11, so the bottom row is
                // showing.
                isRefreshFoot = (firstVisibleItem + visibleItemCount == totalItemCount);
            }
        });
        initData();
    }

    private void initData() {
        MyLessionListAsyGet myLessionListAsyGet = new MyLessionListAsyGet(new AsyCallBack<ArrayList<MyCourse>>() {
            @Override
            public void onStart(int what) throws Exception {
                Log.i(TAG, "onStart");
            }

            @Override
            public void onSuccess(String toast, int what, ArrayList<MyCourse> courseArrayList) throws Exception {
                Log.d(TAG, "onSuccess", courseArrayList.size());
                // Only the first page's response sets totelpage and the empty view; later pages
                // are just appended.
                if (index == 1) {
                    if (courseArrayList.isEmpty()) {
                        lv.setEmptyView(findViewById(R.id.no_data_img));
                    }else {
                        MyCourse course = courseArrayList.get(0);
                        // The server count arrives on each course. This field first holds that raw
                        // total, then is overwritten with the page count below.
                        totelpage = course.totelpage;
                        perpage = course.perpage;
                        // Server total 25 with perpage 10 gives (25 + 9) / 10 = 3 pages.
                        totelpage = (totelpage + perpage - 1) / perpage;
                        Log.e(TAG, "onSuccess---totelpage", totelpage);
                    }
                }
                // Appended in arrival order, after any earlier pages.
                aList.addAll(courseArrayList);
                myAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String toast, int what) throws Exception {
                Log.e(TAG, "onFail");
                // On failure, the empty view appears only if aList is still empty.
                lv.setEmptyView(findViewById(R.id.no_data_img));
                DialogCommandWrapper.showShortToastMessage(MyCourseActivity.this, toast);
            }

            @Override
            public void onEnd(String toast, int what) throws Exception {
                Log.w(TAG, "onEnd");
            }
        });
        // Both parameters are sent as strings, and the page number is taken from index at call
        // time.
        myLessionListAsyGet.user_id = "" + BaseApplication.BasePreferences.getUserId();
        myLessionListAsyGet.page = "" + index;
        myLessionListAsyGet.execute(this);
    }
}
