/*
 * Shows the user's balance and two swipeable pages, CzFragment and ConSumeFragment, each with a
 * header tab made of a text label and an indicator. onCreate binds views and sets the title.
 * initView then creates the page list and highlights the first tab, initData fills the list and
 * shows the stored balance, and setTobLayout attaches the adapter. Tab clicks and page swipes both
 * recolor the headers: the active tab gets mine_title_hot for text and indicator, and the other
 * gets black text on a white indicator.
 */
package com.calravia.stu.ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lc.tgxm.R;
import com.calravia.stu.app.LibSharePreference;
import com.calravia.stu.base.BaseActivity;
import com.calravia.stu.ui.adapters.TabFragmentAdapter;
import com.calravia.stu.ui.fragments.ConSumeFragment;
import com.calravia.stu.ui.fragments.CzFragment;

import java.util.ArrayList;
import java.util.List;

public class MyBaBanceActivity extends BaseActivity{

    private String TAG = MyBaBanceActivity.class.getSimpleName();

    @BindView(R.id.contact_antionbar)
    TextView mycz_btn;
    @BindView(R.id.btnNewFriend)
    ImageView mycz_iv;
    @BindView(R.id.btnPrivateGroup)
    TextView consume_btn;
    @BindView(R.id.btnChatroom)
    ImageView consume_iv;
    @BindView(R.id.call_phone_img)
    TextView tv_mybalance_money;

    private ViewPager vp;
    private List<Fragment> mFragLists;// 存放fragment的集合
    private TabFragmentAdapter tabFragmentAdapter;

    private String money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.calravia.stu.R.layout.activity_mybalance);
        // The calls below depend on this order: initView creates mFragLists before initData adds
        // to it, and setTobLayout hands the filled list to the adapter.
        unbinder = ButterKnife.bind(this);
        initTitlebarBack("我的余额");
        initView();
        initData();
        setTobLayout();
    }

    @Override
    protected void initPresenter() {
    }

    private void initView() {

        vp = (ViewPager) findViewById(com.calravia.stu.R.id.vp);
        mFragLists = new ArrayList<>();

        // The first tab starts highlighted because the ViewPager opens on page 0; nothing else
        // sets this until a click or a swipe.
        mycz_btn.setTextColor(getResources().getColor(com.calravia.stu.R.color.mine_title_hot));
        mycz_iv.setBackgroundColor(getResources().getColor(com.calravia.stu.R.color.mine_title_hot));

    }

    private void initData() {

        // List order fixes the page indexes: CzFragment is page 0 and ConSumeFragment is page 1,
        // matching the indexes used in onclick and onPageSelected.
        mFragLists.add(new CzFragment());
        mFragLists.add(new ConSumeFragment());

        // The balance is shown exactly as the stored text, with no formatting.
        money = LibSharePreference.getUserMoney(this);
        tv_mybalance_money.setText(money);
    }

    @OnClick({R.id.ll_mine_cz, R.id.ll_mine_consume})
    void onclick(View v) {
        // Each branch recolors both tabs itself before moving the pager, so the header is correct
        // even when the page does not change. Ids other than the two containers do nothing.
        if (v.getId() == com.calravia.stu.R.id.ll_mine_cz) {
            mycz_btn.setTextColor(getResources().getColor(com.calravia.stu.R.color.mine_title_hot));
            mycz_iv.setBackgroundColor(getResources().getColor(com.calravia.stu.R.color.mine_title_hot));
            consume_btn.setTextColor(getResources().getColor(com.calravia.stu.R.color.black));
            consume_iv.setBackgroundColor(getResources().getColor(com.calravia.stu.R.color.white));
            vp.setCurrentItem(0);
        } else if (v.getId() == com.calravia.stu.R.id.ll_mine_consume) {
            consume_btn.setTextColor(getResources().getColor(com.calravia.stu.R.color.mine_title_hot));
            consume_iv.setBackgroundColor(getResources().getColor(com.calravia.stu.R.color.mine_title_hot));
            mycz_btn.setTextColor(getResources().getColor(com.calravia.stu.R.color.black));
            mycz_iv.setBackgroundColor(getResources().getColor(com.calravia.stu.R.color.white));
            vp.setCurrentItem(1);
        }
    }

    private void setTobLayout() {
        tabFragmentAdapter = new TabFragmentAdapter(getSupportFragmentManager(), mFragLists);
        vp.setAdapter(tabFragmentAdapter);
        // Swipes reach only this listener, so its two cases must keep the same color pairs as the
        // click branches; indexes beyond 1 change nothing.
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                switch (arg0) {
                    case 0:
                        mycz_btn.setTextColor(getResources().getColor(com.calravia.stu.R.color.mine_title_hot));
                        mycz_iv.setBackgroundColor(getResources().getColor(com.calravia.stu.R.color.mine_title_hot));
                        consume_btn.setTextColor(getResources().getColor(com.calravia.stu.R.color.black));
                        consume_iv.setBackgroundColor(getResources().getColor(com.calravia.stu.R.color.white));
                        break;
                    case 1:
                        consume_btn.setTextColor(getResources().getColor(com.calravia.stu.R.color.mine_title_hot));
                        consume_iv.setBackgroundColor(getResources().getColor(com.calravia.stu.R.color.mine_title_hot));
                        mycz_btn.setTextColor(getResources().getColor(com.calravia.stu.R.color.black));
                        mycz_iv.setBackgroundColor(getResources().getColor(com.calravia.stu.R.color.white));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }
}
