/*
 * Builds a course screen with two tabs, each backed by a live-session fragment in a ViewPager,
 * plus a header menu button that leads to conversations. onCreate reads the stored user id,
 * signature and phone, then initView sets up the header and button, and setTabLayout attaches the
 * fragments and tab titles. The button starts a LoginHelper login when a user id exists; the
 * result comes back through the LoginView callbacks, where success opens ConversationActivity and
 * failure shows a toast. Tab spacing is adjusted by reflection after layout.
 */
package com.calravia.stu.ui.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calravia.stu.R;
import com.calravia.stu.app.LibSharePreference;
import com.calravia.stu.base.BaseActivity;
import com.calravia.stu.imlib.ui.ConversationActivity;
import com.calravia.stu.livelib.presenters.LoginHelper;
import com.calravia.stu.livelib.presenters.viewinface.LoginView;
import com.calravia.stu.livelib.views.C2CLivesFragment;
import com.calravia.stu.livelib.views.C2GpLivesFragment;
import com.calravia.stu.ui.adapters.TabFragmentAdapter;
import com.calravia.stu.utils.ScreenUtil;
import com.calravia.stu.widget.HeaderView;
import com.fenrilio.helper.util.UtilToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class OtoMyClassActivity extends BaseActivity implements LoginView {

    HeaderView mHeaderView;
    private TabLayout top_tl;
    private List<String> titleNames;
    private ViewPager myclass_vp;
    private LoginHelper mLoginHelper;

    /**
     * Read once in onCreate; the button handler uses these values and does not read the
     * preferences again.
     */
    private String userid;
    private String userSig;
    private String userPhone;
    C2CLivesFragment mC2CLivesFragment;
    C2GpLivesFragment mClassOtcFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oto_my_class);
        mHeaderView = (HeaderView) findViewById(R.id.titlebar);
        initTitlebarBack(R.string.myclass);
        // Passing this as the view makes loginSucc and loginFail below receive the login result.
        mLoginHelper = new LoginHelper(this, this);
        userid = LibSharePreference.getUserId(this);
        userSig = LibSharePreference.getUserSig(this);
        userPhone = LibSharePreference.getUserNum(this);
        initView();
        setTabLayout();
    }

    @Override
    protected void initPresenter() {

    }

    private void initView() {
        top_tl = (TabLayout) findViewById(R.id.oto_tl_myclass);
        myclass_vp = (ViewPager) findViewById(R.id.oto_vp_myclass);
        // Posting delays setIndicator until after onCreate, including setTabLayout, has finished,
        // so the tab strip already holds its tabs; 26 dip goes on each side.
        top_tl.post(() -> setIndicator(top_tl, 26, 26));

        headerView.setVisibility(View.VISIBLE);
        headerView.setTitleName("我的课程");
        headerView.hidLeftTv();
        ImageView ivRight = (ImageView) headerView.activateView(HeaderView.TitleType.RMENU);
        ivRight.setImageDrawable(getResources().getDrawable(R.mipmap.stumsg));
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setOnClickListener(view -> {
            // Only the user id is checked; phone and signature are passed as stored.
            if(!TextUtils.isEmpty(userid)){
                mLoginHelper.iLiveLogin(userPhone,userSig);
            }else{
                Intent intent = new Intent();
                // Implicit intent, handled by whichever activity declares this action.
                intent.setAction("com.lc.Login");
                startActivity(intent);
            }
        });
    }

    private void setTabLayout() {
        titleNames = new ArrayList<>();
        titleNames.add("名师1对1");
        titleNames.add("双雄直播间");

        List<Fragment> fragmentList = new ArrayList<>();
        mC2CLivesFragment = new C2CLivesFragment();
        mClassOtcFragment = new C2GpLivesFragment();

        fragmentList.add(mC2CLivesFragment);
        fragmentList.add(mClassOtcFragment);

        top_tl = (TabLayout) findViewById(R.id.oto_tl_myclass);
        top_tl.setTabMode(TabLayout.MODE_FIXED);
        // Titles line up with fragments by index: title 0 with the one-to-one fragment and title 1
        // with the group fragment.
        TabFragmentAdapter fragmentAdapter = new TabFragmentAdapter(getSupportFragmentManager(), fragmentList, titleNames);
        myclass_vp.setAdapter(fragmentAdapter);
        // setupWithViewPager creates one tab per adapter page, using the adapter titles, and keeps
        // tab selection and paging in step.
        top_tl.setupWithViewPager(myclass_vp);
        top_tl.setTabsFromPagerAdapter(fragmentAdapter);

        // Child 0 of the TabLayout is the tab strip; it gets middle dividers between tabs and 8dp
        // of top and bottom padding.
        LinearLayout linearLayout = (LinearLayout) top_tl.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.tablayout_divider_vertical));
        linearLayout.setPadding(0, ScreenUtil.dip2px(this, 8), 0, ScreenUtil.dip2px(this, 8));
    }

    @Override
    public void loginSucc() {
        // Called through LoginView once the login from the header button succeeds.
        Intent intent = new Intent(this, ConversationActivity.class);
        startActivity(intent);
    }

    @Override
    public void loginFail(String module, int errCode, String errMsg) {
        // Shows the error message passed to the callback; module and errCode are not shown.
        UtilToast.show(this,errMsg);
    }

    /**
     * 通过反射设置Tab的左右间距
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        // The code relies on the TabLayout class declaring a private field named
        // "slidingTabIndicator" (design library 28); the lookup depends on that internal name.
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            // Reads the private tab-strip field named in the comment above to reach the
            // LinearLayout that holds the tab views.
            tabStrip = tabLayout.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Dip is converted with the system display metrics and truncated by the int cast; for
        // example, 26 dip at density 2.0 gives 52 px.
        int left = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics()));
        int right = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics()));

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Zero width with weight 1 makes every tab take an equal share of the strip, after the
            // left and right margins set below.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }
}
