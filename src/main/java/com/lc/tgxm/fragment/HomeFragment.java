/*
 * Builds the home screen: a list of hot-course items under a header that holds an auto-advancing
 * banner pager, its dot indicator and two category entries. One GetIndex request fills both the
 * banner list and the hot list, then refreshes their adapters and builds one dot per banner. The
 * static homeInFlush hook lets other code rerun the request, which refreshes only the hot list. A
 * background thread advances the banner every 3000 ms on the UI thread until isStop is set or
 * pagerThread no longer points to it. onStart and the high-school entry both check two stored user
 * IDs before calling the login presenter.
 */
package com.lc.tgxm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lc.tgxm.BaseApplication;
import com.lc.tgxm.LoginPresenter;
import com.lc.tgxm.R;
import com.lc.tgxm.activity.ChooseClassActivity;
import com.lc.tgxm.activity.CourseDetailsActivity;
import com.lc.tgxm.activity.LoginActivityTwo;
import com.lc.tgxm.adapter.HomeListAdapter;
import com.lc.tgxm.adapter.HomeViewPagerAdapter;
import com.lc.tgxm.bean.BannerData;
import com.lc.tgxm.bean.HotData;
import com.lc.tgxm.conn.GetIndex;
import com.calravia.stu.app.LibSharePreference;
import com.calravia.stu.ui.activities.StuHomeActivity;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    private LinearLayout llPointGroup;
    /**
     * Index of the dot that is currently enabled; onPageSelected disables it before enabling the
     * new one.
     */
    private int previousPosition = 0;
    /**
     * Volatile because the banner thread reads these while lifecycle callbacks on the main thread
     * write them.
     */
    private volatile boolean isStop = false;
    private volatile Thread pagerThread;
    private ViewPager viewPager;
    private List<BannerData> bannerDataList = new ArrayList<>(); //获取的BannerData
    private HomeViewPagerAdapter homeViewPagerAdapter;
    private LinearLayout primary;
    private ListView listView;
    private HomeListAdapter adapter;
    private List<HotData> hotDataList = new ArrayList<>();
    private LinearLayout highschool;
    private LoginPresenter mLoginPresenter;
    private int xbsId;
    private String o2oId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Starts the request before the adapters exist; onSuccess dereferences
        // homeViewPagerAdapter and adapter, so it relies on the asynchronous callback arriving
        // after this method returns.
        View rootView = inflater.inflate(R.layout.fragment_home, null);
        homeIndex();
        listView = (ListView) rootView.findViewById(R.id.lv_home);
        View head = initHeaderView();
        listView.addHeaderView(head);
        mLoginPresenter = new LoginPresenter(getActivity());
        adapter = new HomeListAdapter(getActivity(), hotDataList);
        listView.setAdapter(adapter);
        //点击跳转到详情
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Taken from the adapter passed to the callback, which accounts for the header
                // view; the listener's position includes the header row.
                HotData hotData = (HotData) adapterView.getAdapter().getItem(position);
                Intent intent = new Intent(getActivity(), CourseDetailsActivity.class);
                intent.putExtra("grade_id", hotData.getGrade_id());
                intent.putExtra("press_id", hotData.getPress_id());
                intent.putExtra("course_id", hotData.getCourse_id());
                intent.putExtra("volume", hotData.getVolume());
                intent.putExtra("institution", hotData.getInstitution());
                intent.putExtra("pressname", hotData.getPress());
                intent.putExtra("grade", hotData.getGrade());
                intent.putExtra("course", hotData.getCourse());
                intent.putExtra("class_val", hotData.getClass_val());
                startActivity(intent);
            }
        });

        // Reassigned on every view creation, so the static hook always refers to the most recently
        // created instance.
        homeInFlush = new HomeInFlush() {
            @Override
            public void inFlush() {
                onFlush();
            }
        };
        Log.i("aa","" + bannerDataList.size());
        return rootView;
    }

    /**
     * Static entry point other screens can call to reload the hot list without rebuilding the
     * banner.
     */
    public static HomeInFlush homeInFlush;

    public interface HomeInFlush {
        void inFlush();
    }

    private void homeIndex() {
        new GetIndex(new AsyCallBack<GetIndex.Info>() {
            @Override
            public void onSuccess(String toast, int type, GetIndex.Info obj) throws Exception {
                super.onSuccess(toast, type, obj);
                //轮播图相关
                bannerDataList.clear();
                bannerDataList.addAll(obj.dataList);
                homeViewPagerAdapter.notifyDataSetChanged();
                setPointGroup();
                //今日热点
                hotDataList.clear();
                hotDataList.addAll(obj.hotDataList);
                adapter.notifyDataSetChanged();
            }
        }).execute(getActivity());
    }

    /**
     * Same request as homeIndex, but only the hot list is replaced; banners and dots stay as they
     * are.
     */
    private void onFlush() {
        new GetIndex(new AsyCallBack<GetIndex.Info>() {
            @Override
            public void onSuccess(String toast, int type, GetIndex.Info obj) throws Exception {
                super.onSuccess(toast, type, obj);
                hotDataList.clear();
                hotDataList.addAll(obj.hotDataList);
                adapter.notifyDataSetChanged();
            }
        }).execute(getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
        xbsId = BaseApplication.BasePreferences.getUserId();
        o2oId = LibSharePreference.getUserId(getActivity());
        // -1 marks no stored user ID, and an empty o2oId means no second account; user info is
        // fetched only when both are present.
        if (-1 != xbsId && !TextUtils.isEmpty(o2oId)) {
            mLoginPresenter.o2oUserInfo(o2oId);
        }
        Log.e("HomeFragment","开始");
    }

    @NonNull
    private View initHeaderView() {
        View head = LayoutInflater.from(getActivity()).inflate(R.layout.head_home, null);
        // Applies the scaling helper to the inflated header before its child views are looked up.
        ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) head);
        viewPager = (ViewPager) head.findViewById(R.id.banner_viewpager); //轮播图
        llPointGroup = (LinearLayout) head.findViewById(R.id.ll_point_group);
        primary = (LinearLayout) head.findViewById(R.id.Primary);
        highschool = (LinearLayout) head.findViewById(R.id.highschool);
        // Clicks go to onClick below, which overrides BaseFragment's handler.
        highschool.setOnClickListener(this);
        primary.setOnClickListener(this);
        // Starts the auto-advance thread before the adapter is attached; the first tick runs on
        // the UI thread, where it may find an empty list and reset to item 0.
        setPagerPic(); //轮播图
        homeViewPagerAdapter = new HomeViewPagerAdapter(getActivity(), bannerDataList, viewPager);
        viewPager.setAdapter(homeViewPagerAdapter);
        viewPager.addOnPageChangeListener(this);
        Log.i("aa","" + bannerDataList.size());
        return head;
    }

    private void setPagerPic() {
        pagerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    // Exit check at the top of each loop: onDestroy sets isStop, and onDestroyView
                    // nulls pagerThread (or a newer thread replaces it), so this thread ends on
                    // its next wake-up, up to 3000 ms later.
                    if (isStop || Thread.currentThread() != pagerThread) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Wraps to the first page at the end: with 4 banners, item 3 satisfies
                            // 3 >= 3 and goes to 0. With no banners the bound is -1, so any item
                            // resets to 0.
                            if (viewPager.getCurrentItem() >= bannerDataList.size() - 1) {
                                viewPager.setCurrentItem(0);
                            } else {
                                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                            }
                        }
                    });
                    SystemClock.sleep(3000);
                }
            }
        });
        pagerThread.start();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.Primary:
                intent = new Intent(getActivity(), ChooseClassActivity.class);
                intent.putExtra("class", "小学");
                startActivity(intent);
                break;
            case R.id.highschool:
                xbsId = BaseApplication.BasePreferences.getUserId();
                o2oId = LibSharePreference.getUserId(getActivity());
                if (-1 != xbsId && !TextUtils.isEmpty(o2oId)) {
                    String phone = BaseApplication.BasePreferences.readUserTel();
                    String userpass = BaseApplication.BasePreferences.readUserPass();
                    mLoginPresenter.o2oLoginorReg(phone, userpass);
                    // The login-or-register call is issued and the activity starts right away,
                    // without waiting for the call to finish.
                    Intent intent1 = new Intent(getActivity(), StuHomeActivity.class);
                    startActivity(intent1);
                } else {
                    Intent loginintent = new Intent(getActivity(), LoginActivityTwo.class);
                    startActivity(loginintent);
                }
        }
    }

    private void setPointGroup() {

        // Adds one dot per banner; each one starts disabled so the point_bg drawable can show the
        // inactive state.
        for (int i = 0; i < bannerDataList.size(); i++) {
            //循环创建点
            View v = new View(getActivity());
            v.setBackgroundResource(R.drawable.point_bg);
            //设置宽高
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(20, 20);

            if (i != 0) {
                //设置左边距
                layoutParams.leftMargin = 15;
            }
            //设置参数
            v.setLayoutParams(layoutParams);
            v.setEnabled(false);
            //添加到ll_point_group
            llPointGroup.addView(v);
        }
        previousPosition = 0;
        // Guard for an empty banner list, where there is no child at index 0 to enable.
        if (llPointGroup.getChildCount() == 0) {
            return;
        }
        llPointGroup.getChildAt(previousPosition).setEnabled(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the field makes the banner thread's identity check fail, so it stops touching a
        // view that is gone.
        pagerThread = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Final stop flag; a thread that is still sleeping exits once it wakes.
        isStop = true;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int position) {
        // Maps the page index into the dot range: with 4 banners, position 5 gives dot 1.
        int newPosition = position % bannerDataList.size();

        //更换小圆点
        llPointGroup.getChildAt(previousPosition).setEnabled(false);
        llPointGroup.getChildAt(newPosition).setEnabled(true);
        previousPosition = newPosition;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
