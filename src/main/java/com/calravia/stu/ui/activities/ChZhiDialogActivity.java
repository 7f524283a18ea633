/*
 * Shows a small dialog-style window where the user types a card number and submits it to top up
 * their balance. An empty entry shows an inline error; otherwise getCode sends the stored user id
 * and the number through ChZhiImpl. On a 200 reply the input is cleared, a toast shows the amount,
 * and a delayed handler message asks FreshInfoPresenter to refresh user info. The presenter then
 * calls complateFresh, which hands the new balance back to the caller as the result.
 */
package com.calravia.stu.ui.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lc.tgxm.R;
import com.calravia.stu.app.LibSharePreference;
import com.calravia.stu.base.BaseActivity;
import com.calravia.stu.model.Impl.ChZhiImpl;
import com.calravia.stu.presenter.FreshInfoPresenter;
import com.calravia.stu.presenter.contract.FreshView;
import com.calravia.stu.utils.KeyBoardUtils;
import com.calravia.stu.utils.RxUtil;
import com.calravia.stu.utils.ScreenUtil;
import com.fenrilio.helper.util.UtilToast;

import rx.android.schedulers.AndroidSchedulers;

public class ChZhiDialogActivity extends BaseActivity implements FreshView {

    @BindView(R.id.my_address)
    LinearLayout chzhiLayout;
    @BindView(R.id.iv_frag_my)
    LinearLayout chzhiSuccessLayout;
    @BindView(R.id.my_settings)
    EditText chzhiInput;
    @BindView(R.id.frag_rl_nopay)
    Button imgChZhi;
    @BindView(R.id.my_point_iv)
    TextView money;
    @BindView(R.id.my_school)
    TextView tvError;

    private FreshInfoPresenter mFreshInfoPresenter;
    // Refreshes the user info after a successful top-up
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The message contents are ignored: every message refreshes the user id stored in
            // LibSharePreference, and the presenter reports back through complateFresh.
            mFreshInfoPresenter.freshInfo(LibSharePreference.getUserId(ChZhiDialogActivity.this),ChZhiDialogActivity.this);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView adds content, or Android
        // throws, so this call stays above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(com.calravia.stu.R.layout.pop_chongzhi);
        // Sizes the window to 280 by 214 dp, converted to pixels for this device, so the activity
        // appears as a compact dialog.
        getWindow().getAttributes().width = ScreenUtil.dip2px(this, 280);
        getWindow().getAttributes().height = ScreenUtil.dip2px(this, 214);
        setFinishOnTouchOutside(true);
        unbinder = ButterKnife.bind(this);
        mFreshInfoPresenter = new FreshInfoPresenter(this);
        initView();
    }

    private void initView() {

        chzhiLayout.setVisibility(View.VISIBLE);
        chzhiSuccessLayout.setVisibility(View.GONE);

        chzhiInput.setOnClickListener(view -> KeyBoardUtils.openKeyBoard(chzhiInput, ChZhiDialogActivity.this));

        // Focus decides the border: losing focus also hides the keyboard and restores the gray
        // stroke, and gaining it shows the orange stroke.
        chzhiInput.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus) {
                KeyBoardUtils.closeKeyBoard(chzhiInput, ChZhiDialogActivity.this);
                chzhiInput.setBackgroundResource(com.calravia.stu.R.drawable.graystroke_shape);
            } else {
                chzhiInput.setBackgroundResource(com.calravia.stu.R.mipmap.orange_stroke);
            }
        });

        imgChZhi.setOnClickListener(view -> {
            String cardNumber = chzhiInput.getText().toString();
            Log.e("chongzhi", cardNumber);
            // TextUtils.isEmpty only rejects null or zero-length text, so input made only of
            // spaces still goes to the server.
            if (!TextUtils.isEmpty(cardNumber)) {
                tvError.setVisibility(View.GONE);
                getCode(cardNumber);
            } else {
                tvError.setVisibility(View.VISIBLE);
                tvError.setText("充值卡号不能为空");
            }
        });
        chzhiInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (tvError.getVisibility() == View.VISIBLE) {
                    tvError.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void initPresenter() {

    }

    private void getCode(String code) {
        // The reply handlers below update views directly, so the chain relies on the schedulers
        // set by RxUtil.rxScheduleHelper to deliver results on the main thread.
        new ChZhiImpl().getChongzhi(LibSharePreference.getUserId(this), code)
                .compose(RxUtil.rxScheduleHelper())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                            // Only a code of exactly 200 counts as success; every other code puts
                            // the server's msg text into the error label.
                            if (200 == info.code) {
                                chzhiInput.setText("");
                                UtilToast.show(ChZhiDialogActivity.this, "您已成功充值" + info.money);
                                // The refresh runs 300 ms later rather than at once; the handler
                                // never reads the value 1.
                                mHandler.sendEmptyMessageDelayed(1, 300);
                            } else {
                                tvError.setVisibility(View.VISIBLE);
                                Log.e("message", info.msg);
                                tvError.setText(info.msg);
                            }
                        },
                        throwable -> {
                            tvError.setVisibility(View.VISIBLE);
                            tvError.setText("网络出错");
                        });
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void complateFresh() {
        // Reads the balance stored by the refresh and returns it in the launching intent under
        // newyue as a double, e.g. a stored "12.50" yields 12.5. Double.parseDouble throws if that
        // text is null or not a number, and the activity stays open after setting the result.
        String yue = LibSharePreference.getUserMoney(this);
        setResult(RESULT_OK, getIntent().putExtra("newyue", Double.parseDouble(yue)));
    }
}
