/*
 * Shows the signed-in user's stored balance above a two-page ViewPager, with a CzFragment at page
 * 0 and a ConSumeFragment at page 1. Each tab's label and ImageView are highlighted both by
 * tapping the tab and by swiping the pager. The header's right text opens a dialog for a card
 * number. getCode sends that number with the user id through ChZhiImpl, and on code 200 posts a
 * Handler message that asks FreshInfoPresenter to refresh. complateFresh then reloads the amount
 * from LibSharePreference into the balance text.
 */
package com.calravia.stu.ui.activities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lc.tgxm.R;
import com.calravia.stu.app.LibSharePreference;
import com.calravia.stu.base.BaseActivity;
import com.calravia.stu.model.Impl.ChZhiImpl;
import com.calravia.stu.presenter.FreshInfoPresenter;
import com.calravia.stu.presenter.contract.FreshView;
import com.calravia.stu.ui.adapters.TabFragmentAdapter;
import com.calravia.stu.ui.fragments.ConSumeFragment;
import com.calravia.stu.ui.fragments.CzFragment;
import com.calravia.stu.utils.KeyBoardUtils;
import com.calravia.stu.utils.RxUtil;
import com.calravia.stu.utils.ScreenUtil;
import com.calravia.stu.widget.HeaderView;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class MyBalanceActivity extends BaseActivity implements FreshView {
    private String TAG = MyBalanceActivity.class.getSimpleName();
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

    private TabFragmentAdapter tabFragmentAdapter;
    private ViewPager vp;
    private List<Fragment> mFragLists;
    private FreshInfoPresenter mFreshInfoPresenter;

    private String str_code;
    private TextView right_text;
    private EditText chzhiInput;
    private Button imgChZhi;
    private TextView tvError;
    private String money;
    /**
     * Created on the thread that builds the activity, so handleMessage runs on that thread's
     * Looper. It ignores the message contents and only starts the presenter refresh; the presenter
     * was given this activity as its FreshView.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            mFreshInfoPresenter.freshInfo(LibSharePreference.getUserId(MyBalanceActivity.this),MyBalanceActivity.this);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.calravia.stu.R.layout.activity_mybalance);
        // Binding has to happen before initView and initData, which style and fill the bound
        // views.
        unbinder = ButterKnife.bind(this);
        initTitlebarBack("我的余额");
        // initView creates the empty fragment list, initData adds both pages, and setTobLayout
        // hands the list to the adapter, so these three calls only work in this order.
        initView();
        initData();
        setTobLayout();
    }

    /**
     * Makes the header's right text the entry point for recharging. It starts with the first tab
     * highlighted to match page 0, and creates the fragment list that initData fills.
     */
    private void initView() {
        headerView.setRightName("充值");
        right_text = (TextView) headerView.activateView(HeaderView.TitleType.RTEXT);
        vp = (ViewPager) findViewById(com.calravia.stu.R.id.vp);
        mFragLists = new ArrayList<>();
        mycz_btn.setTextColor(getResources().getColor(com.calravia.stu.R.color.mine_title_hot));
        mycz_iv.setBackgroundColor(getResources().getColor(com.calravia.stu.R.color.mine_title_hot));
        right_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCZUpDialog();
            }
        });
    }
    /**
     * Creates the presenter and the two pages in tab order, then shows the cached balance. A
     * missing stored value shows 0.00 rather than an empty text.
     */
    private void initData(){
        mFreshInfoPresenter = new FreshInfoPresenter(this);
        mFragLists.add(new CzFragment());
        mFragLists.add(new ConSumeFragment());
        money = LibSharePreference.getUserMoney(this);
        if (money!=null){
            tv_mybalance_money.setText(money+"");
        }else{
            tv_mybalance_money.setText("0.00");
        }
    }
    /**
     * Both tab rows share this handler. The tapped tab gets the highlight colour on its label and
     * ImageView, the other reverts to black text and a white ImageView, and the pager moves to the
     * matching page. When the page actually changes, onPageSelected applies the same colours
     * again, so both paths stay in step.
     */
    @OnClick({com.calravia.stu.R.id.ll_mine_cz, com.calravia.stu.R.id.ll_mine_consume})
    void onclick(View v) {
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


    /**
     * Builds a new dialog on every call and repoints the chzhiInput, imgChZhi and tvError fields
     * at its views. The shared watcher and getCode's callbacks read those fields when they run, so
     * they act on the most recently opened dialog.
     */
    private void showCZUpDialog() {
        AlertDialog.Builder builer = new AlertDialog.Builder(this);
        AlertDialog dialog = builer.create();
        View view = View.inflate(this, com.calravia.stu.R.layout.pop_chongzhi, null);
        dialog.setView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        chzhiInput = (EditText) view.findViewById(com.calravia.stu.R.id.et_cardnum);
        imgChZhi = (Button) view.findViewById(com.calravia.stu.R.id.btn_chongzhi);
        tvError = (TextView) view.findViewById(com.calravia.stu.R.id.tv_error);
        chzhiInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyBoardUtils.openKeyBoard(chzhiInput, MyBalanceActivity.this);
            }
        });
        // Swaps the field's background to a gray stroke when unfocused and an orange stroke when
        // focused, and hides the keyboard when focus leaves.
        chzhiInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    KeyBoardUtils.closeKeyBoard(chzhiInput, MyBalanceActivity.this);
                    chzhiInput.setBackgroundResource(com.calravia.stu.R.drawable.graystroke_shape);
                } else {
                    chzhiInput.setBackgroundResource(com.calravia.stu.R.mipmap.orange_stroke);
                }
            }
        });
        imgChZhi.setOnClickListener(new View.OnClickListener() {//充值点击事件
            @Override
            public void onClick(View v) {
                str_code = chzhiInput.getText().toString();
                // TextUtils.isEmpty only rejects null or zero length, so a card number made of
                // spaces is still sent.
                if (!TextUtils.isEmpty(str_code)) {//充值卡号是否为空
                    tvError.setVisibility(View.GONE);
                    getCode(str_code);
                } else {
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText("充值卡号不能为空");
                }
            }
        });
        // The same watcher object is added to each new input. It only hides the error once text is
        // typed and never shows it again.
        chzhiInput.addTextChangedListener(watcher);
        // Size and gravity are set on the window after show(), so they apply to the displayed
        // window: centred, 280 by 234 dp converted with ScreenUtil.dip2px.
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = ScreenUtil.dip2px(this, 280);
        lp.height = ScreenUtil.dip2px(this, 234);
        dialogWindow.setAttributes(lp);
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any non-empty text clears an earlier error, for example typing the first digit after
            // the empty-number message.
            if (s.length() != 0) {
                tvError.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Sends the user id and card number through ChZhiImpl. The subscriber is an untyped Action1,
     * so the result is cast to ChZhiImpl.Info. Code 200 counts as success: the input is cleared, a
     * success toast shows, and the handler message starts the balance refresh, while the dialog
     * stays open. Any other code shows the server's msg in the dialog's error text. Any thrown
     * error shows a fixed network-error text without looking at the throwable.
     */
    private void getCode(String str) {

        ChZhiImpl impl = new ChZhiImpl();
        impl.getChongzhi(LibSharePreference.getUserId(this),str)
                .compose(RxUtil.<ChZhiImpl.Info>rxScheduleHelper())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                               @Override
                               public void call(Object o) {
                                   ChZhiImpl.Info info = (ChZhiImpl.Info) o;
                                   if (200 == info.code) {
                                       chzhiInput.setText("");
                                       UtilToast.show(MyBalanceActivity.this, "充值成功");
                                       handler.sendEmptyMessage(1);
                                   } else {
                                       tvError.setVisibility(View.VISIBLE);
                                       Log.e("message", info.msg);
                                       tvError.setText(info.msg);
                                   }

                               }
                           },
                        new Action1() {
                            @Override
                            public void call(Object throwable) {
                                tvError.setVisibility(View.VISIBLE);
                                tvError.setText("网络出错");
                            }
                        });
    }
    /**
     * Attaches the fragments to the pager and keeps the tab colours in sync with swipes. Only
     * positions 0 and 1 are handled, matching the two fragments added in initData.
     */
    private void setTobLayout() {
        tabFragmentAdapter = new TabFragmentAdapter(getSupportFragmentManager(), mFragLists);
        vp.setAdapter(tabFragmentAdapter);
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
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
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Left empty; the presenter is created in initData instead.
     */
    @Override
    protected void initPresenter() {

    }

    /**
     * The FreshView loading callbacks do nothing, so the refresh after a recharge runs without any
     * progress indicator.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    /**
     * Reads the balance from LibSharePreference rather than from an argument, so the text shows
     * whatever value is stored at the moment this is called.
     */
    @Override
    public void complateFresh() {
        Log.e(TAG, "handleMessage: "+LibSharePreference.getUserMoney(MyBalanceActivity.this) );
        tv_mybalance_money.setText(LibSharePreference.getUserMoney(MyBalanceActivity.this));

    }
}
