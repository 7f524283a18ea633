/*
 * Two-tab order screen: a ViewPager holds the pending-payment and paid fragments under two text
 * tabs and a sliding underline (line_tv) half the screen wide. The intent's "type" extra picks the
 * starting tab. Tab clicks and page selection keep the highlight colors in step, and
 * onPageScrolled moves the underline's leftMargin with the swipe offset. A static myOrder hook
 * lets other code switch this screen to the paid tab. onCreate must call initView before init and
 * initTabLineWidth, because both use the views it finds.
 */
package com.lc.tgxm.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.tgxm.R;
import com.lc.tgxm.adapter.FragmentAdapter;
import com.lc.tgxm.fragment.AlreadyPaidFragment;
import com.lc.tgxm.fragment.PendingPaymentFragment;
import com.fenrilio.helper.activity.AppV4Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 */
public class MyOrderActivity extends AppV4Activity {
    private ImageView title_left;
    private TextView title_name;
    /**
     * 待支付按钮
     */
    private TextView pending_payment_text;
    /**
     * 已支付按钮
     */
    private TextView already_paid_text;
    private TextView line_tv;//滑动块

    /**
     * 待支付fragment
     */
    private PendingPaymentFragment paymentFragment;
    /**
     * 已支付fragment
     */
    private AlreadyPaidFragment paidFragment;
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();

    //页面控制器
    private ViewPager mPageVp;
    private FragmentAdapter mFragmentAdapter;

    /* 屏幕宽度 */
    private int screenWidth;
    /* 当前页码 */
    private int currentIndex;
    //0待支付 1已支付
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        // Any nonzero value starts on the paid tab.
        type = getIntent().getIntExtra("type", 0);
        initView();
        init();
        initTabLineWidth();
        if (type == 0) {
            pending_payment_text.setTextColor(Color.parseColor("#3ba3e3"));
            already_paid_text.setTextColor(Color.parseColor("#333333"));
            mPageVp.setCurrentItem(0);
        } else {
            already_paid_text.setTextColor(Color.parseColor("#3ba3e3"));
            pending_payment_text.setTextColor(Color.parseColor("#333333"));
            mPageVp.setCurrentItem(1);
        }
        // The same hook is kept in ownOrder so onDestroy can tell whether the static field still
        // points at this activity's hook.
        myOrder = ownOrder = new MyOrder() {
            @Override
            public void changeTab() {
                already_paid_text.setTextColor(Color.parseColor("#3ba3e3"));
                pending_payment_text.setTextColor(Color.parseColor("#333333"));
                mPageVp.setCurrentItem(1);
            }
        };
    }

    /**
     * 切换到已支付标签页
     */
    public static MyOrder myOrder = null;

    private MyOrder ownOrder;

    @Override
    protected void onDestroy() {
        // Identity check: the static field is cleared only if another MyOrderActivity has not
        // replaced it since.
        if (myOrder == ownOrder) {
            myOrder = null;
        }
        ownOrder = null;
        super.onDestroy();
    }

    public interface MyOrder {
        void changeTab();
    }

    /**
     * 控件的初始化
     */
    private void initView() {
        title_left = (ImageView) findViewById(R.id.title_left);
        title_left.setOnClickListener(this);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("我的订单");
        title_left.setVisibility(View.VISIBLE);
        pending_payment_text = (TextView) findViewById(R.id.pending_payment_text);
        pending_payment_text.setOnClickListener(this);
        already_paid_text = (TextView) findViewById(R.id.already_paid_text);
        already_paid_text.setOnClickListener(this);
        line_tv = (TextView) findViewById(R.id.line_tv);
        mPageVp = (ViewPager) findViewById(R.id.id_page_vp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pending_payment_text:
                pending_payment_text.setTextColor(Color.parseColor("#3ba3e3"));
                already_paid_text.setTextColor(Color.parseColor("#333333"));
                mPageVp.setCurrentItem(0);
                break;
            case R.id.already_paid_text:
                already_paid_text.setTextColor(Color.parseColor("#3ba3e3"));
                pending_payment_text.setTextColor(Color.parseColor("#333333"));
                mPageVp.setCurrentItem(1);
                break;
            case R.id.title_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 数据的初始化
     */
    private void init() {
        paymentFragment = new PendingPaymentFragment();
        paidFragment = new AlreadyPaidFragment();

        mFragmentList.add(paymentFragment);
        mFragmentList.add(paidFragment);

        //给ViewPager设置适配器
        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragmentList);
        // Page order follows mFragmentList, 0 pending and 1 paid, which matches the indexes used
        // by onClick, type and changeTab.
        mPageVp.setAdapter(mFragmentAdapter);
        mPageVp.setCurrentItem(0);//设置当前显示标签页为第一页
        mPageVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {

                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) line_tv.getLayoutParams();
                Log.e("offset:", offset + "");

                /*
                 * 根据currentIndex(当前所在页面)和offset(偏移量,随页面滑动在0和1之间变化)
                 * 计算滑动块的leftMargin,使其跟随页面移动半个屏幕宽度
                 */
                if (currentIndex == 0 && position == 0) {
                    // With screenWidth 1080, offset 0.4 while swiping from page 0 gives 0.4 × 540
                    // + 0 = 216 px.
                    lp.leftMargin = (int) (offset * ((screenWidth * 1.0 / 2)) + currentIndex * (screenWidth / 2));
                } else if (currentIndex == 1 && position == 0) {
                    // Swiping back from page 1 with offset 0.4 gives −0.6 × 540 + 540 = 216 px, so
                    // both directions place the underline the same way. Position 1 is left alone,
                    // which with two pages happens only when resting on page 1.
                    lp.leftMargin = (int) (-(1 - offset) * (screenWidth * 1.0 / 2) + currentIndex * (screenWidth / 2));
                }
                // Setting the params again makes the new margin take effect on the next layout.
                line_tv.setLayoutParams(lp);

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        pending_payment_text.setTextColor(Color.parseColor("#3ba3e3"));
                        already_paid_text.setTextColor(Color.parseColor("#333333"));
                        break;
                    case 1:
                        already_paid_text.setTextColor(Color.parseColor("#3ba3e3"));
                        pending_payment_text.setTextColor(Color.parseColor("#333333"));
                        break;

                    default:
                        break;
                }
                // Stored after the colors are updated; the next onPageScrolled uses it to choose
                // its branch.
                currentIndex = position;
            }
        });

    }

    /* 初始化滑动块宽度和位置 */
    private void initTabLineWidth() {

        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) line_tv.getLayoutParams();
        // Half the width, one tab's span. Starting on the paid tab shifts the underline over by
        // that same half.
        lp.width = screenWidth / 2;
        if (type != 0) {
            lp.leftMargin = screenWidth / 2;
        }
        line_tv.setLayoutParams(lp);
    }
}
