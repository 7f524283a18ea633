/*
 * Shows a withdraw-cash screen with two tappable items. The cash row opens ZhifubaoCashActivity
 * and forwards this activity's "yue" extra. The details text only shows a toast saying the feature
 * is not open yet.
 */
package com.lc.tgxm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lc.tgxm.R;
import com.fenrilio.helper.util.UtilToast;

public class WithdrawCashActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout withdraw_cash_layout;
    private TextView withdraw_cash_xiangqing;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initContenViewAndBack(R.layout.activity_withdraw_cash, R.string.withdraw_cash);
        initView();
    }

    private void initView(){
        withdraw_cash_layout = (RelativeLayout) findViewById(R.id.withdraw_cash_layout);
        withdraw_cash_layout.setOnClickListener(this);
        withdraw_cash_xiangqing = (TextView) findViewById(R.id.withdraw_cash_xiangqing);
        withdraw_cash_xiangqing.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.withdraw_cash_layout:
                // The "yue" string is passed on unchanged; if this activity did not receive it,
                // getStringExtra returns null and null is forwarded.
                startActivity(new Intent(this,ZhifubaoCashActivity.class).putExtra("yue", getIntent().getStringExtra("yue")));
                break;
            case R.id.withdraw_cash_xiangqing:
                UtilToast.show(this, "暂未开放此功能");
                break;
        }
    }
}
