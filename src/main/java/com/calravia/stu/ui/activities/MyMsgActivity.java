/*
 * Builds a three-tab message screen (class, talk, system) whose three fragments share one
 * container and are switched by showing one and hiding the others rather than replacing them.
 * onCreate binds views, sets the title, starts a live-service login through LoginHelper when a
 * stored user number and signature both exist, then calls initView. initView adds all three
 * fragments in one transaction with only the first visible and highlights the class tab. onclick
 * then recolors the tab labels and indicators and commits a new show/hide transaction on the same
 * fragment instances. A ViewPager path (initData, setTobLayout) applies the same recoloring by
 * page index.
 */
package com.calravia.stu.ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lc.tgxm.R;
import com.calravia.stu.app.LibSharePreference;
import com.calravia.stu.base.BaseActivity;
import com.calravia.stu.imlib.ui.ConversationFragment;
import com.calravia.stu.livelib.presenters.LoginHelper;
import com.calravia.stu.ui.adapters.TabFragmentAdapter;
import com.calravia.stu.ui.fragments.SystemMsgFragment;
import com.calravia.stu.ui.fragments.TeachingMsgLvFragment;

import java.util.ArrayList;
import java.util.List;

public class MyMsgActivity extends BaseActivity {

    /**
     * Tag for the Log.e calls in onclick.
     */
    private String TAG = MyMsgActivity.class.getSimpleName();
    /**
     * Tab rows looked up in initView; their ids are the same ones routed to onclick by the click
     * binding.
     */
    private LinearLayout ll_classmsg,ll_talkmsg,ll_sysmsg;
    /**
     * Each tab is a label/indicator pair: the active tab gets mine_title_hot text and indicator
     * background, and the inactive ones get black text and a white indicator.
     */
    @BindView(R.id.dl_catalog)
    TextView classmsg_btn;
    @BindView(R.id.lv_catalog)
    ImageView classmsg_iv;
    @BindView(R.id.main)
    TextView talkmsg_btn;
    @BindView(R.id.fl_videowindow)
    ImageView talkmsg_iv;
    @BindView(R.id.iv_play)
    TextView sysmsg_btn;
    @BindView(R.id.rl_jiehsu)
    ImageView sysmsg_iv;
    /**
     * Shared by initView and onclick; onclick replaces fragmentTransaction with a fresh one each
     * time because a committed transaction cannot be committed again.
     */
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    /**
     * Created once in initView and kept so that later show/hide calls target the same instances
     * that were added to the container.
     */
    private TeachingMsgLvFragment teachingMsgLvFragment;
    private ConversationFragment conversationFragment;
    private SystemMsgFragment systemMsgFragment;
    private TabFragmentAdapter tabFragmentAdapter;
    /**
     * List for the ViewPager path; created empty in initView and filled only by initData.
     */
    private List<Fragment> mFragLists;
    private ViewPager vp;
    private LoginHelper mLoginHelper;

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.calravia.stu.R.layout.activity_mystumsg);
        unbinder= ButterKnife.bind(this);
        initTitlebarBack("消息");
        mLoginHelper = new LoginHelper(this);

        String phone = LibSharePreference.getUserNum(this);
        String userSig = LibSharePreference.getUserSig(this);
        // Login runs only when both values are non-empty; without them the screen is still built,
        // just with no login attempt.
        if(!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(userSig)) {
            mLoginHelper.iLiveLogin(phone, userSig);
        }

        // Runs after ButterKnife.bind because initView sets colors on the bound label and
        // indicator views.
        initView();
    }
    private void initView() {
        mFragLists = new ArrayList<>();
        teachingMsgLvFragment = new TeachingMsgLvFragment();
        conversationFragment = new ConversationFragment();
        systemMsgFragment = new SystemMsgFragment();

        ll_classmsg = (LinearLayout) findViewById(com.calravia.stu.R.id.ll_mine_msg_classmsg);
        ll_talkmsg = (LinearLayout) findViewById(com.calravia.stu.R.id.ll_mine_msg_talkmsg);
        ll_sysmsg = (LinearLayout) findViewById(com.calravia.stu.R.id.ll_mine_msg_systemmsg);

        //设置默认样式
        classmsg_btn.setTextColor(getResources().getColor(com.calravia.stu.R.color.mine_title_hot));
        classmsg_iv.setBackgroundColor(getResources().getColor(com.calravia.stu.R.color.mine_title_hot));
        // The manager is stored so onclick can open its own transactions later.
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();

        // All three fragments go into the same container and stay attached, so each keeps its
        // state across tab switches and only its visibility changes.
        fragmentTransaction.add(com.calravia.stu.R.id.fl_mystumsg,teachingMsgLvFragment);
        fragmentTransaction.add(com.calravia.stu.R.id.fl_mystumsg,conversationFragment);
        fragmentTransaction.add(com.calravia.stu.R.id.fl_mystumsg,systemMsgFragment);

        // The initial visibility matches the class tab highlighted just above.
        fragmentTransaction.show(teachingMsgLvFragment);
        fragmentTransaction.hide(conversationFragment);
        fragmentTransaction.hide(systemMsgFragment);

        // Commit queues the transaction; the fragments appear once the manager runs it.
        fragmentTransaction.commit();
    }
//    viewpager
    private void initData() {
        // These are new instances, separate from the ones initView added to the container.
        mFragLists.add( new TeachingMsgLvFragment());
        mFragLists.add(new ConversationFragment());
        mFragLists.add(new SystemMsgFragment());
    }

    /**
     * One handler for all three tab rows; the clicked view's id selects the branch.
     */
    @OnClick({com.calravia.stu.R.id.ll_mine_msg_classmsg,com.calravia.stu.R.id.ll_mine_msg_talkmsg,com.calravia.stu.R.id.ll_mine_msg_systemmsg})
    void onclick(View view){
        // A new transaction per click, since the one from initView or the previous click has
        // already been committed.
        fragmentTransaction = fragmentManager.beginTransaction();
        // Each branch highlights the clicked tab, resets the other two and shows its fragment. For
        // example, tapping the talk row makes the talk label and indicator mine_title_hot, gives
        // class and system black text and white indicators, and shows conversationFragment.
        if(view.getId() == com.calravia.stu.R.id.ll_mine_msg_classmsg){
            classmsg_btn.setTextColor(getResources().getColor(com.calravia.stu.R.color.mine_title_hot));
            classmsg_iv.setBackgroundColor(getResources().getColor(com.calravia.stu.R.color.mine_title_hot));
            talkmsg_btn.setTextColor(getResources().getColor(com.calravia.stu.R.color.black));
            talkmsg_iv.setBackgroundColor(getResources().getColor(com.calravia.stu.R.color.white));
            sysmsg_btn.setTextColor(getResources().getColor(com.calravia.stu.R.color.black));
            sysmsg_iv.setBackgroundColor(getResources().getColor(com.calravia.stu.R.color.white));

            fragmentTransaction.show(teachingMsgLvFragment).hide(conversationFragment).hide(systemMsgFragment);
            Log.e(TAG, "onclick: class" );
        }else if(view.getId() == com.calravia.stu.R.id.ll_mine_msg_talkmsg){
            talkmsg_btn.setTextColor(getResources().getColor(com.calravia.stu.R.color.mine_title_hot));
            talkmsg_iv.setBackgroundColor(getResources().getColor(com.calravia.stu.R.color.mine_title_hot));
            classmsg_btn.setTextColor(getResources().getColor(com.calravia.stu.R.color.black));
            classmsg_iv.setBackgroundColor(getResources().getColor(com.calravia.stu.R.color.white));
            sysmsg_btn.setTextColor(getResources().getColor(com.calravia.stu.R.color.black));
            sysmsg_iv.setBackgroundColor(getResources().getColor(com.calravia.stu.R.color.white));
            fragmentTransaction.show(conversationFragment).hide(teachingMsgLvFragment).hide(systemMsgFragment);
            Log.e(TAG, "onclick: talk" );
        }else if(view.getId() == com.calravia.stu.R.id.ll_mine_msg_systemmsg){
            sysmsg_btn.setTextColor(getResources().getColor(com.calravia.stu.R.color.mine_title_hot));
            sysmsg_iv.setBackgroundColor(getResources().getColor(com.calravia.stu.R.color.mine_title_hot));
            talkmsg_btn.setTextColor(getResources().getColor(com.calravia.stu.R.color.black));
            talkmsg_iv.setBackgroundColor(getResources().getColor(com.calravia.stu.R.color.white));
            classmsg_btn.setTextColor(getResources().getColor(com.calravia.stu.R.color.black));
            classmsg_iv.setBackgroundColor(getResources().getColor(com.calravia.stu.R.color.white));
            fragmentTransaction.show(systemMsgFragment).hide(conversationFragment).hide(teachingMsgLvFragment);
            Log.e(TAG, "onclick: system" );
        }
        // Reached for every click; if no id matched, the transaction is empty.
        fragmentTransaction.commit();
    }

    private void setTobLayout() {
        // Needs mFragLists filled by initData and vp set before it runs; the adapter pages through
        // the list in order.
        tabFragmentAdapter = new TabFragmentAdapter(getSupportFragmentManager(), mFragLists);
        vp.setAdapter(tabFragmentAdapter);
        vp.requestDisallowInterceptTouchEvent(false);
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page positions follow the mFragLists order: 0 is class, 1 is talk, 2 is system.
                // Each case applies the same coloring as the matching onclick branch; any other
                // position leaves the colors unchanged.
                switch (position) {
                    case 0:
                        classmsg_btn.setTextColor(getResources().getColor(com.calravia.stu.R.color.mine_title_hot));
                        classmsg_iv.setBackgroundColor(getResources().getColor(com.calravia.stu.R.color.mine_title_hot));
                        talkmsg_btn.setTextColor(getResources().getColor(com.calravia.stu.R.color.black));
                        talkmsg_iv.setBackgroundColor(getResources().getColor(com.calravia.stu.R.color.white));
                        sysmsg_btn.setTextColor(getResources().getColor(com.calravia.stu.R.color.black));
                        sysmsg_iv.setBackgroundColor(getResources().getColor(com.calravia.stu.R.color.white));
                        break;
                    case 1:
                        talkmsg_btn.setTextColor(getResources().getColor(com.calravia.stu.R.color.mine_title_hot));
                        talkmsg_iv.setBackgroundColor(getResources().getColor(com.calravia.stu.R.color.mine_title_hot));
                        classmsg_btn.setTextColor(getResources().getColor(com.calravia.stu.R.color.black));
                        classmsg_iv.setBackgroundColor(getResources().getColor(com.calravia.stu.R.color.white));
                        sysmsg_btn.setTextColor(getResources().getColor(com.calravia.stu.R.color.black));
                        sysmsg_iv.setBackgroundColor(getResources().getColor(com.calravia.stu.R.color.white));
                        break;
                    case 2:
                        sysmsg_btn.setTextColor(getResources().getColor(com.calravia.stu.R.color.mine_title_hot));
                        sysmsg_iv.setBackgroundColor(getResources().getColor(com.calravia.stu.R.color.mine_title_hot));
                        talkmsg_btn.setTextColor(getResources().getColor(com.calravia.stu.R.color.black));
                        talkmsg_iv.setBackgroundColor(getResources().getColor(com.calravia.stu.R.color.white));
                        classmsg_btn.setTextColor(getResources().getColor(com.calravia.stu.R.color.black));
                        classmsg_iv.setBackgroundColor(getResources().getColor(com.calravia.stu.R.color.white));
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
