/*
 * Takes a payout account and an amount, then opens a full-screen dialog where the user asks for an
 * SMS code sent to the stored phone number and submits the withdrawal. The upper limit arrives as
 * the "yue" intent extra and is only shown as a hint. onClick checks that both fields are filled
 * before showdialog builds the dialog. Inside the dialog, the code request stores the server's
 * code in the code field, and the submit button compares the typed code with it before
 * PostWithdrawSet sends the user id, account and amount. The countdown timer is shared by the
 * dialog's dismiss listener and onDestroy, and both of them cancel it.
 */
package com.lc.tgxm.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.tgxm.BaseApplication;
import com.lc.tgxm.R;
import com.lc.tgxm.conn.GetSmsCash;
import com.lc.tgxm.conn.PostWithdrawSet;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

public class ZhifubaoCashActivity extends BaseActivity implements View.OnClickListener {
    private EditText zhifubao_cash_account_num;//支付宝账号
    private TextView zhifubao_cash_sure;//确认提交
    private TextView zhifubao_cash_account_money;//提现金额
    private TextView zhifubao_cash_yue_money;//本次最多提现x元
    /**
     * Code returned by GetSmsCash; it stays empty until a request reaches onSuccess, and the
     * submit handler compares the typed code against it.
     */
    private String code = "";
    /**
     * Upper limit taken from the "yue" intent extra, used only for the hint text.
     */
    private String yue = "";
    /**
     * The latest 60-second resend countdown; null until the first code request, and cancelled both
     * on dialog dismiss and in onDestroy.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before the layout is set up, because Android only accepts window features
        // before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initContenViewAndBack(R.layout.activity_zhifubao_cash, R.string.zhifubao_cash);
        initView();
        // Read after initView so the hint TextView already exists when its text is set.
        yue = getIntent().getStringExtra("yue");
        zhifubao_cash_yue_money.setText("本次最多可提现" + yue + "元");
    }

    private void initView() {
        zhifubao_cash_account_num = (EditText) findViewById(R.id.zhifubao_cash_account_num);
        zhifubao_cash_sure = (TextView) findViewById(R.id.zhifubao_cash_sure);
        zhifubao_cash_sure.setOnClickListener(this);
        zhifubao_cash_account_money = (TextView) findViewById(R.id.zhifubao_cash_account_money);
        zhifubao_cash_yue_money = (TextView) findViewById(R.id.zhifubao_cash_yue_money);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zhifubao_cash_sure:
                // Both checks trim first, so input made only of spaces counts as empty; the dialog
                // opens only when both fields hold text.
                if (zhifubao_cash_account_num.getText().toString().trim().equals("")) {
                    UtilToast.show(context, "请填写支付宝帐号");
                } else if (zhifubao_cash_account_money.getText().toString().trim().equals("")) {
                    UtilToast.show(context, "请填写提现金额");
                } else {
                    showdialog();
                }//点击提现，提现到支付宝上
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The timer exists only after a code was requested, hence the null check; cancelling it
        // stops onTick from touching dialog views after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    private void showdialog() {
        // The dialog is shown before its window is configured, because AlertDialog installs its
        // own layout on first show, so the setContentView below must come after show() to replace
        // it.
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        //下面的代码可以消除左右有黑边问题
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Full-screen size with the soft keyboard forced visible, so the code field can be typed
        // into at once; assigning flags replaces every earlier window flag with dim-behind alone.
        layoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(layoutParams);
        window.setContentView(R.layout.dialog_zhifu);
        // Scales the dialog's views with the same screen helper the list adapters use.
        ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) window.getDecorView());
        ImageView dialog_zhifu_out = window.findViewById(R.id.dialog_zhifu_out);
        TextView dialog_zhifu_tel = window.findViewById(R.id.dialog_zhifu_tel);
        dialog_zhifu_tel.setText(BaseApplication.BasePreferences.readUserTel());
        dialog_zhifu_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        // Any dismissal, including the one after a submit, stops the countdown so it does not keep
        // updating the closed dialog.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }
        });
        final EditText dialog_zhifu_code = window.findViewById(R.id.dialog_zhifu_code);
        final TextView dialog_zhifu_yanzhengma = window.findViewById(R.id.dialog_zhifu_yanzhengma);
        dialog_zhifu_yanzhengma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击获取验证码

                new GetSmsCash(BaseApplication.BasePreferences.readUserTel(), "withdraw", new AsyCallBack<GetSmsCash.Info>() {
                    @Override
                    public void onSuccess(String toast, int type, GetSmsCash.Info info) throws Exception {
                        super.onSuccess(toast, type, info);
                        code = info.code;
                    }

                    @Override
                    public void onEnd(String toast, int type) throws Exception {
                        super.onEnd(toast, type);
                        UtilToast.show(ZhifubaoCashActivity.this, toast);
                    }
                }).execute(ZhifubaoCashActivity.this);

                // The countdown starts as soon as the request is sent, not when it answers. It
                // ticks every 1000 ms over 60000 ms and the label shows whole seconds left, e.g.
                // 45500 ms gives "45s". The button stays disabled until onFinish restores its
                // text.
                countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        dialog_zhifu_yanzhengma.setText(millisUntilFinished / 1000 + "s");
                        dialog_zhifu_yanzhengma.setEnabled(false);
                    }

                    @Override
                    public void onFinish() {
                        dialog_zhifu_yanzhengma.setText("获取验证码");
                        dialog_zhifu_yanzhengma.setEnabled(true);
                    }
                };
                countDownTimer.start();

            }
        });
        TextView dialog_zhifu_tijiao = window.findViewById(R.id.dialog_zhifu_tijiao);
        dialog_zhifu_tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击提交
                String yanzhengma = dialog_zhifu_code.getText().toString().trim();
                // Account and amount are read again at submit time, so the values used are
                // whatever the fields hold at that moment.
                String account = zhifubao_cash_account_num.getText().toString().trim();
                String money = zhifubao_cash_account_money.getText().toString().trim();
                // An empty code and a wrong code give the same toast; only an exact match with the
                // stored code sends the request.
                if (yanzhengma.equals("")) {
                    UtilToast.show(context, "验证码不正确");
                } else if (!yanzhengma.equals(code)) {
                    UtilToast.show(context, "验证码不正确");
                } else {
                    // Appending "" turns the user id into the string the request expects.
                    new PostWithdrawSet(BaseApplication.BasePreferences.getUserId() + "", account, money, new AsyCallBack() {
                        @Override
                        public void onSuccess(String toast, int type, Object o) throws Exception {
                            super.onSuccess(toast, type, o);
                            if (o.equals("1")) {

                            }
                        }

                        @Override
                        public void onEnd(String toast, int type) throws Exception {
                            super.onEnd(toast, type);
                            UtilToast.show(ZhifubaoCashActivity.this, toast);
                        }
                    }).execute(ZhifubaoCashActivity.this);
                    // Dismissed as soon as the request starts, not when its result arrives, which
                    // also cancels the countdown through the dismiss listener.
                    alertDialog.dismiss();
                }
            }
        });
    }
}
