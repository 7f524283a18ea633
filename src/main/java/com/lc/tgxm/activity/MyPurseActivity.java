/*
 * Wallet screen. onCreate builds the views, then sends the GetMoneyInfo request for the stored
 * user id. On success the callback fills the balance, count and "+"-prefixed total, and keeps the
 * balance in yue. Clicks open the rules, invited, balance and FavorableActivity screens. The
 * invite button shows a bottom popup and dims the window until the popup is dismissed.
 */
package com.lc.tgxm.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lc.tgxm.BaseApplication;
import com.lc.tgxm.R;
import com.lc.tgxm.conn.GetMoneyInfo;
import com.lc.tgxm.model.MyPopWindowBottomShow;
import com.fenrilio.helper.http.AsyCallBack;

/**
 * 我的钱包
 */
public class MyPurseActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 活动规则
     */
    private TextView my_purse_guize;
    /**
     * 可用余额
     */
    private LinearLayout my_purse_ava_balance;
    private LinearLayout my_purse_invited;
    private LinearLayout my_purse_balance;
    private TextView my_purse_yue;
    private TextView my_purse_mun;
    private TextView my_purse_total;
    private TextView my_purse_withdraw_cash;

    /**
     * 邀请按钮,点击后在底部弹出窗口
     */
    private TextView my_purse_invite;
    private MyPopWindowBottomShow myPopWindowBottomShow;
    /**
     * Balance string from the last successful response; it stays "" until then.
     */
    private String yue = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initContenViewAndBack(R.layout.activity_my_purse, R.string.my_purse);
        // Must run before execute, because the success callback writes to the TextViews found
        // here.
        initView();
        moneyInfo.user_id = "" + BaseApplication.BasePreferences.getUserId();
        moneyInfo.execute(this);
    }
    /**
     * Built at field initialization, before onCreate; user_id is filled in onCreate just before
     * execute.
     */
    private GetMoneyInfo moneyInfo = new GetMoneyInfo("", new AsyCallBack<GetMoneyInfo.MoneyInfo>() {
        @Override
        public void onSuccess(String toast, int what, GetMoneyInfo.MoneyInfo moneyInfo) throws Exception {
            super.onSuccess(toast, what, moneyInfo);
            yue = moneyInfo.money;
            my_purse_yue.setText(moneyInfo.money);
            my_purse_mun.setText(moneyInfo.count);
            // The total is shown with a leading "+".
            my_purse_total.setText("+"+moneyInfo.total);
        }
    });

    private void initView() {
        my_purse_guize = (TextView) findViewById(R.id.my_purse_guize);
        my_purse_guize.setOnClickListener(this);
        // setFlags replaces every paint flag with this single flag, rather than adding it to the
        // ones already set.
        my_purse_guize.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        my_purse_ava_balance = (LinearLayout) findViewById(R.id.my_purse_ava_balance);
        my_purse_ava_balance.setOnClickListener(this);
        my_purse_yue = (TextView) findViewById(R.id.my_purse_yue);
        my_purse_invited = (LinearLayout) findViewById(R.id.my_purse_invited);
        my_purse_invited.setOnClickListener(this);
        my_purse_balance = (LinearLayout) findViewById(R.id.my_purse_balance);
        my_purse_balance.setOnClickListener(this);
        my_purse_mun = (TextView) findViewById(R.id.my_purse_mun);
        my_purse_total = (TextView) findViewById(R.id.my_purse_total);
        my_purse_withdraw_cash = (TextView) findViewById(R.id.my_purse_withdraw_cash);
        my_purse_withdraw_cash.setOnClickListener(this);
        my_purse_invite = (TextView) findViewById(R.id.my_purse_invite);
        my_purse_invite.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_purse_guize:
                startActivity(new Intent(this, ActiveRuleActivity.class));
                break;
            case R.id.my_purse_invited:
                startActivity(new Intent(MyPurseActivity.this,InvitedActivity.class));
                break;
            case R.id.my_purse_balance:
                Intent intent1=new Intent(MyPurseActivity.this, PurseBalanceActivity.class);
                startActivity(intent1);
                break;
            case R.id.my_purse_withdraw_cash:
                startActivity(new Intent(MyPurseActivity.this,FavorableActivity.class));
                break;
            case R.id.my_purse_invite:
                // A new popup instance is built on every click and replaces the previous one in
                // the field.
                myPopWindowBottomShow = new MyPopWindowBottomShow(context);
                // Kept final so the dismiss listener can restore alpha on the same attributes
                // object.
                final WindowManager.LayoutParams lp = getWindow().getAttributes();
                if (myPopWindowBottomShow.isShowing()) {
                    myPopWindowBottomShow.dismiss();
                } else {
                    myPopWindowBottomShow.showAtLocation((View) findViewById(R.id.my_purse_id),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    // Dims the whole window to half opacity behind the popup; the dismiss listener
                    // sets it back to 1.
                    lp.alpha = 0.5f;
                    getWindow().setAttributes(lp);
                    myPopWindowBottomShow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            lp.alpha = 1f;
                            getWindow().setAttributes(lp);
                        }
                    });
                }
                break;
            default:
                break;
        }
    }
}
