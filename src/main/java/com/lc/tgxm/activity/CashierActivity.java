/*
 * Checkout screen for a course order. It reads the picture, titles, total, order type and order
 * number from the launching Intent, fetches the user's balance, and lets the user apply a balance
 * or coupon-card deduction, toggle a voucher, and pay by WeChat or Alipay, or through a
 * zero-amount call when nothing is left to pay. Every discount change posts a delayed message to
 * the handler, which recomputes realMoney = allMoney - mysale - md, clamps it at zero, writes the
 * choice to BasePreferences and redraws the pay button. After a successful payment, paySuccess
 * spends the chosen deductions through server calls, opens the course list and closes this screen
 * and the order screens.
 */
package com.lc.tgxm.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lc.tgxm.BaseApplication;
import com.lc.tgxm.R;
import com.lc.tgxm.action.ALiPayAction;
import com.lc.tgxm.bean.CourseListData;
import com.lc.tgxm.conn.CashCodeAsyGet;
import com.lc.tgxm.conn.DelDiyongPost;
import com.lc.tgxm.conn.DelYuePost;
import com.lc.tgxm.conn.GetConfirmOrder;
import com.lc.tgxm.conn.UseYouhuiCode;
import com.lc.tgxm.conn.ZeroPay;
import com.lc.tgxm.fragment.AlreadyPaidFragment;
import com.lc.tgxm.fragment.PendingPaymentFragment;
import com.lc.tgxm.fragment.ShoppingCartFragment;
import com.lc.tgxm.model.MyYouHui;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives checked changes from the balance/coupon radio group; clicks reach the onClick override
 * because initView registers this activity on each clickable view.
 */
public class CashierActivity extends BaseActivity implements
        RadioGroup.OnCheckedChangeListener {

    private TextView pay_money_text, checkedYouhuiTxt, title_name,
            book_one_text, book_two_text, book_more_text, all_money_text,
            voucher_text;
    private ImageView zhifubao_check_img, weixin_check_img, book_img,
            title_left, voucher_open_img;
    private LinearLayout zhifubao_check_layout, weixin_check_layout,
            voucher_open_layout;
    private RelativeLayout youhuiRelative, voucher_relativeLayout;
    private RadioGroup youhuiGroup;
    private RadioButton youhuiRadioBtn, yueRadioBtn;
    /**
     * yueMoney is the balance from the server, youhuiMoney the coupon-card value returned by the
     * chooser, diyongMoney the voucher value, mysale the balance or coupon deduction now applied,
     * md the voucher amount now applied, and realMoney what is left to pay; total is not changed
     * in this class and is sent to GetConfirmOrder as 0.00.
     */
    private double total = 0.00, youhuiMoney = 0.00, yueMoney = 0.00,
            realMoney = 0.00, diyongMoney = 0.00, mysale = 0.00, md = 0.00;
    public static final int REQUEST_CODE = 200;
    private String coupon_id = "";
    /**
     * 1 selects WeChat (the default) and 2 selects Alipay; the two check layouts set it.
     */
    private int payMethod = 1;
    private String picurl = "", title1 = "", title2 = "", title3 = "",
            order_number = "";
    private double allMoney = 0.00;
    /**
     * Tells the payment calls what kind of order this is: "1" when type is 0, "cart" for any other
     * type. ZeroPay, WeChat and Alipay all receive it.
     */
    private String attach = "1";
    /**
     * saleType is 0 when no deduction is chosen, 1 for balance and 2 for coupon card; paySuccess
     * uses it to decide which deductions to spend on the server.
     */
    private int Type = 0, saleType = 0;
    private String youhuiCode = "", myBody = "";
    private boolean isVoucher = false;
    private List<CourseListData> bookList = new ArrayList<>();
    /**
     * Passed unchanged to ChooseFavorableActivity under the "limit" extra.
     */
    private String limitVolume = "";
    ALiPayAction payAction;

    /**
     * Message codes: 1 applies the balance, 2 applies the coupon value, 3 turns the voucher on, 4
     * turns it off. Each message updates mysale or md and then recomputes the price below, so this
     * is the one place the pay button total changes after loading.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    saleType = 1;
                    mysale = yueMoney;
                    break;
                case 2:
                    saleType = 2;
                    mysale = youhuiMoney;
                    break;
                case 3:
                    md = diyongMoney;
                    // The isFirst flag records that the voucher is on, and paySuccess reads it to
                    // decide whether to redeem the voucher; message 4 clears it again.
                    BaseApplication.BasePreferences.putisFirst(true);
                    break;
                case 4:
                    md = 0.00;
                    BaseApplication.BasePreferences.putisFirst(false);
                    break;
            }
            // For balance mode the stored sale money is the part of the balance actually needed.
            // Example: total 30, voucher 5, balance 50 gives 30 - 50 - 5 = -25, which clamps to 0
            // and stores 30 - 5 = 25. With balance 10 it gives 15 and stores 10.
            realMoney = allMoney - mysale - md;
            if (1 == saleType) {
                if (realMoney <= 0) {
                    realMoney = 0.00;
                    BaseApplication.BasePreferences.putSaleMoney(allMoney-md);
                } else {
                    BaseApplication.BasePreferences.putSaleMoney(mysale);
                }
            }
            // Coupon mode clamps here too when the coupon plus voucher exceed the total; no sale
            // money is stored for coupons.
            if (realMoney <= 0) {
                realMoney = 0.00;
            }
            BaseApplication.BasePreferences.putPayMethod(saleType);
            // The pattern keeps at least one integer digit and exactly two decimals, so 15.5 shows
            // as "15.50" and 0 shows as "0.00".
            DecimalFormat fnum3 = new DecimalFormat("######0.00");
            all_money_text.setText("￥" +
                    fnum3.format(allMoney));
            pay_money_text
                    .setText("确认支付￥" + fnum3.format(realMoney));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashier);
        picurl = getIntent().getStringExtra("picurl");
        title1 = getIntent().getStringExtra("title1");
        title2 = getIntent().getStringExtra("title2");
        title3 = getIntent().getStringExtra("title3");
        // The money extra defaults to 0.00 and the type extra to 0 when they are missing.
        allMoney = getIntent().getDoubleExtra("money", 0.00);
        Type = getIntent().getIntExtra("type", 0);
        order_number = getIntent().getStringExtra("order_number");
        limitVolume=getIntent().getStringExtra("limit");
        // Type 0 is a single-volume purchase. Every other type is treated as a cart order for the
        // attach value sent to payment.
        if (Type == 0) {
            attach = "1";
            myBody = "学堂单册购买";
        } else {
            attach = "cart";
            myBody = "cart";
        }

        // Result callbacks for Alipay payments; WeChat results do not come back through this
        // object.
        payAction = new ALiPayAction(this) {
            @Override
            protected void onSuccess() {
                UtilToast.show(CashierActivity.this, "支付成功");
                CashierActivity.this.paySuccess();
                // The screening list cart is refreshed only when BaseApplication.changeType is 1.
                if (BaseApplication.changeType == 1) {
                    if(ScreeningListActivity.screen!=null){
                        ScreeningListActivity.screen.refreshCar();
                    }
                }
                if (ShoppingCartFragment.shopCar != null) {
                    ShoppingCartFragment.shopCar.refresh();
                }
                if (AlreadyPaidFragment.paid != null) {
                    AlreadyPaidFragment.paid.refresh();
                }
                if (PendingPaymentFragment.payment != null) {
                    PendingPaymentFragment.payment.refresh();
                }
                if (ShoppingCartActivity.shopCar != null) {
                    ShoppingCartActivity.shopCar.refresh();
                }
                if (PendingPaymentActivity.payment != null) {
                    PendingPaymentActivity.payment.refresh();
                }
                if (PaidActivity.paid != null) {
                    PaidActivity.paid.refresh();
                }
                BaseApplication.INSTANCE
                        .finishActivity(ConfirmOrderActivity.class);
                CashierActivity.this.finish();
            }

            @Override
            protected void onFail() {
                if (ShoppingCartFragment.shopCar != null) {
                    ShoppingCartFragment.shopCar.refresh();
                }
                if (AlreadyPaidFragment.paid != null) {
                    AlreadyPaidFragment.paid.refresh();
                }
                if (PendingPaymentFragment.payment != null) {
                    PendingPaymentFragment.payment.refresh();
                }
                if (ShoppingCartActivity.shopCar != null) {
                    ShoppingCartActivity.shopCar.refresh();
                }
                if (PendingPaymentActivity.payment != null) {
                    PendingPaymentActivity.payment.refresh();
                }
                if (PaidActivity.paid != null) {
                    PaidActivity.paid.refresh();
                }
                 if(BaseApplication.payType==0){
                    CashierActivity.this.startActivity(new Intent(CashierActivity.this,PendingPaymentActivity.class).putExtra("type",0));
                }
                 BaseApplication.INSTANCE.finishActivity(CashierActivity.class,ConfirmOrderActivity.class);
            }

            @Override
            protected void onEnd() {

            }
        };
        initView();
    }

    /**
     * Binds the views and registers this activity as their listener, then shows the course picture
     * and up to three title lines. An empty title2 hides both lower lines; an empty title3 hides
     * only the third.
     */
    private void initView() {
        voucher_relativeLayout = (RelativeLayout) findViewById(R.id.voucher_relativeLayout1);
        voucher_text = (TextView) findViewById(R.id.voucher_text);
        voucher_open_img = (ImageView) findViewById(R.id.voucher_open_img1);
        voucher_open_layout = (LinearLayout) findViewById(R.id.voucher_open_layout1);
        voucher_open_layout.setOnClickListener(this);
        youhuiGroup = (RadioGroup) findViewById(R.id.youhui_group);
        youhuiGroup.setOnCheckedChangeListener(this);
        yueRadioBtn = (RadioButton) findViewById(R.id.yue_pay);
        // 优惠券的RadioButton
        youhuiRadioBtn = (RadioButton) findViewById(R.id.youhui_pay);
        // 优惠券checkBox文本
        checkedYouhuiTxt = (TextView) findViewById(R.id.checked_youhui_text);
        youhuiRelative = (RelativeLayout) findViewById(R.id.youhui_relativeLayout);
        youhuiRelative.setOnClickListener(this);

        // 返回
        title_left = (ImageView) findViewById(R.id.title_left);
        title_left.setOnClickListener(this);
        title_left.setVisibility(View.VISIBLE);
        // 标题
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("学堂收银台");
        // 课程图标
        book_img = (ImageView) findViewById(R.id.book_img);
        // 书名
        book_one_text = (TextView) findViewById(R.id.book_one_text);
        // 课程描述
        book_two_text = (TextView) findViewById(R.id.book_two_text);
        book_more_text = (TextView) findViewById(R.id.book_more_text);
        all_money_text = (TextView) findViewById(R.id.all_money_text);

        weixin_check_layout = (LinearLayout) findViewById(R.id.weixin_check_layout);
        weixin_check_layout.setOnClickListener(this);
        zhifubao_check_layout = (LinearLayout) findViewById(R.id.zhifubao_check_layout);
        zhifubao_check_layout.setOnClickListener(this);

        weixin_check_img = (ImageView) findViewById(R.id.weixin_check_img);
        zhifubao_check_img = (ImageView) findViewById(R.id.zhifubao_check_img);

        pay_money_text = (TextView) findViewById(R.id.pay_money_text);
        pay_money_text.setOnClickListener(this);
        // Loads picurl into the course icon, with R.mipmap.zwt as the placeholder image.
        GlideLoader.getInstance().get(context, picurl, book_img,
                R.mipmap.zwt);
        book_one_text.setText(title1);

        if (title2.equals("")) {
            book_two_text.setVisibility(View.INVISIBLE);
            book_more_text.setVisibility(View.INVISIBLE);
        } else {
            book_two_text.setVisibility(View.VISIBLE);
            book_two_text.setText(title2);
            if (title3.equals("")) {
                book_more_text.setVisibility(View.INVISIBLE);
            } else {
                book_more_text.setText(title3);
                book_more_text.setVisibility(View.VISIBLE);
            }
        }
        // Runs last because its callback writes to views that are bound above.
        initData();
    }

    // 没有优惠
    private void noYouHui() {
        isVoucher = false;
        voucher_relativeLayout.setVisibility(View.GONE);
        voucher_open_img.setImageResource(R.mipmap.close);
        diyongMoney = 0.00;
        coupon_id = "";
        BaseApplication.BasePreferences.putisFirst(false);
        BaseApplication.BasePreferences.putCouponId("");
    }

    // 有优惠
    private void youYouHui(double money, String oid) {
        isVoucher = true;
        voucher_relativeLayout.setVisibility(View.VISIBLE);
        voucher_text.setText(money + " 元抵用券");
        voucher_open_img.setImageResource(R.mipmap.open);
        diyongMoney = money;
        coupon_id = oid;
        BaseApplication.BasePreferences.putCouponId(coupon_id);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.voucher_open_layout1:
                // 代金券是否开启
                if (!isVoucher) {
                    // 代金券
                    voucher_open_img.setImageResource(R.mipmap.open);
                    isVoucher = true;
                    // Voucher toggle: message 3 or 4 is handled after 500 ms, and only then do md
                    // and the isFirst flag change; the icon and isVoucher change at once.
                    handler.sendEmptyMessageDelayed(3, 500);
                } else {
                    // 关闭代金券
                    voucher_open_img.setImageResource(R.mipmap.close);
                    isVoucher = false;
                    // 更新优惠价格
                    handler.sendEmptyMessageDelayed(4, 500);
                }
                break;
            case R.id.youhui_relativeLayout:
                // 优惠券
                handler.sendEmptyMessageDelayed(2, 500);
                Intent intent1 = new Intent(this, ChooseFavorableActivity.class);
                intent1.putExtra("allmoney", allMoney);
                intent1.putExtra("limit",limitVolume);
                startActivityForResult(intent1, REQUEST_CODE);
                break;
            case R.id.weixin_check_layout:
                // 微信
                weixin_check_img.setImageResource(R.mipmap.hquan);
                zhifubao_check_img.setImageResource(R.mipmap.bquan);
                payMethod = 1;
                break;
            case R.id.zhifubao_check_layout:
                // 支付宝
                weixin_check_img.setImageResource(R.mipmap.bquan);
                zhifubao_check_img.setImageResource(R.mipmap.hquan);
                payMethod = 2;
                break;
            case R.id.pay_money_text:
                // realMoney is set to exactly 0.00 whenever deductions cover the total, so this
                // branch handles free orders through ZeroPay. On success, paySuccess spends the
                // deductions; on failure, the server's message is shown.
                if (realMoney == 0) {
                    new ZeroPay(this.attach, "0", order_number, new AsyCallBack<String>() {
                        @Override
                        public void onSuccess(String toast, int type, String s) throws Exception {
                            UtilToast.show(context, "支付成功");
                            paySuccess();
                        }

                        @Override
                        public void onFail(String toast, int type) throws Exception {
                            UtilToast.show(context, toast);
                        }
                    })
                            .execute(this);
                } else {
                    if (payMethod == 1) {
                        // The WeChat amount is sent in fen. Rounding rather than truncating
                        // realMoney * 100 turns 15.5 into 1550 and keeps a product that lands just
                        // below a whole number from losing a fen.
                        BaseApplication.BasePreferences.putPayMethod(saleType);
                        Toast.makeText(CashierActivity.this,
                                "正在为您跳转微信支付,请稍后...", Toast.LENGTH_SHORT)
                                .show();
                        // 金额以分为单位
                        BaseApplication.WeiXinPay.setNotifyUrl("http://api.shop.example/index.php/interfaces/two/wxpay/notifyurl")
                                .pay("学堂订单支付", this.attach, order_number, "" + Math.round(realMoney * 100.0));
                    } else {
                        // Alipay receives the amount in yuan as a two-decimal string, for example
                        // "15.50".
                        DecimalFormat fnum = new DecimalFormat("######0.00");
                        payAction.pay(fnum.format(realMoney), order_number, attach);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.yue_pay:
                saleType = 1;
                handler.sendEmptyMessageDelayed(1, 500);
                break;
            case R.id.youhui_pay:
                saleType = 2;
                handler.sendEmptyMessageDelayed(2, 500);
                Intent intent = new Intent(CashierActivity.this,
                        ChooseFavorableActivity.class);
                intent.putExtra("allmoney", allMoney);
                intent.putExtra("limit",limitVolume);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the order info for the current user. The callback resets the voucher, reads the
     * balance into yueMoney, labels the balance option and draws the first price.
     */
    private void initData() {
        new GetConfirmOrder("" + BaseApplication.BasePreferences.getUserId(),
                "" + total,
                new AsyCallBack<GetConfirmOrder.ConfirmOrderInfo>() {
                    @Override
                    public void onSuccess(String toast, int type, GetConfirmOrder.ConfirmOrderInfo confirmOrderInfo) throws Exception {
                        super.onSuccess(toast, type, confirmOrderInfo);
                        noYouHui();
                        yueMoney = confirmOrderInfo.yue;
                        md = diyongMoney;
                        double d11 =yueMoney;
                        String contentstr = "使用" + d11 + "元余额抵扣";
                        SpannableString sb = new SpannableString(contentstr);
                        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.RED);
                        // The red span starts after the two-character prefix and covers the amount
                        // as text. A balance of 12.5 gives "12.5", so characters 2 to 6 are
                        // colored.
                        sb.setSpan(fcs, 2, new String("" + d11).length() + 2,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        yueRadioBtn.setText(sb);
                        // 总金额
                        DecimalFormat fnum = new DecimalFormat("######0.00");
                        all_money_text.setText("￥" + fnum.format(allMoney));
                        // At load time mysale is 0.00 unless a message has already run, and
                        // diyongMoney is 0.00 after noYouHui. realMoney therefore usually equals
                        // allMoney here, and negative results are clamped to 0.
                        if (allMoney - mysale - diyongMoney >= 0) {
                            realMoney = allMoney - mysale - diyongMoney;
                            pay_money_text.setText("确认支付" + "￥"
                                    + fnum.format(allMoney - mysale
                                    - diyongMoney));
                        } else {
                            realMoney = 0.00;
                            pay_money_text.setText("确认支付￥" + fnum.format(0));
                        }
                    }
                }).execute(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results from the coupon chooser that come back with RESULT_OK are handled; they
        // carry the coupon value and the selected card list.
        if (REQUEST_CODE == requestCode && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            double vm = bundle.getDouble("valueMoney", 0.00);
            List<MyYouHui> mylist = (List<MyYouHui>) bundle.getSerializable("goukelist");
            youhuiMoney = vm;
            // A value of zero or less means no coupon was taken. The screen returns to balance
            // mode: the radio group reappears, the coupon row hides, and message 1 applies the
            // balance. Checking the balance button can also reach onCheckedChanged, which posts
            // the same message.
            if (vm <= 0) {
                youhuiGroup.setVisibility(View.VISIBLE);
                youhuiRelative.setVisibility(View.GONE);
                yueRadioBtn.setChecked(true);
                handler.sendEmptyMessageDelayed(1, 500);
            } else {
                youhuiCode = bundle.getString("youhuiCode");
                // The code and the card list are saved in preferences so paySuccess can redeem
                // them after payment.
                BaseApplication.BasePreferences.putFavorCode(youhuiCode);
                BaseApplication.BasePreferences.saveObj("codelist", mylist);
                handler.sendEmptyMessageDelayed(2, 500);
                String contentstr = "您已使用优惠卡抵扣" + vm + "元";
                SpannableString sb1 = new SpannableString(contentstr);
                ForegroundColorSpan fcs = new ForegroundColorSpan(Color.RED);
                // Offset 9 is the length of the Chinese prefix before the amount. A value of 20.0
                // colors characters 9 to 13.
                sb1.setSpan(fcs, 9, new String("" + vm).length() + 9,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                youhuiGroup.setVisibility(View.GONE);
                youhuiRelative.setVisibility(View.VISIBLE);
                checkedYouhuiTxt.setText(sb1);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    /**
     * Runs after a confirmed payment and spends the chosen deductions on the server: the balance
     * for saleType 1, or the coupon code and each saved card for saleType 2, plus the voucher when
     * isFirst is set. It then opens the course list.
     */
    private void paySuccess() {
        if (saleType == 1) {
            // This local value shadows the field and caps the balance charge at the order total.
            // Example: balance 50 and total 30 deduct 30; balance 10 deducts 10.
            double mysale;
            if (yueMoney>=allMoney) {
                mysale=allMoney;
            }else{
                mysale=yueMoney;
            }
            new DelYuePost(BaseApplication.BasePreferences.getUserId(),mysale,
                    new AsyCallBack() {
                        @Override
                        public void onSuccess(String toast, int type, Object o) throws Exception {

                        }

                        @Override
                        public void onFail(String toast, int type) throws Exception {
                            UtilToast.show(context, toast);
                        }
                    }).execute(this);
        } else if (saleType == 2) {
            // The single coupon code is redeemed only when one was stored. Each card in the
            // "codelist" preference list is then sent through CashCodeAsyGet.
            if (!TextUtils.isEmpty(youhuiCode)) {
                new UseYouhuiCode(
                        BaseApplication.BasePreferences.getUserId(), youhuiCode,
                        new AsyCallBack<String>() {
                            @Override
                            public void onSuccess(String toast, int type, String s) throws Exception {
                                UtilToast.show(context, s);
                            }
                        }).execute(this);
            }
            List<MyYouHui> mylist = new ArrayList<MyYouHui>();
            mylist = (List<MyYouHui>) BaseApplication.BasePreferences.queryObj("codelist");
            int userId = BaseApplication.BasePreferences.getUserId();
            for (int i = 0; i < mylist.size(); i++) {
                String gkcode = mylist.get(i).getCode();
                new CashCodeAsyGet(userId, gkcode, new AsyCallBack<String>() {
                    @Override
                    public void onSuccess(String toast, int type, String s) throws Exception {
                        UtilToast.show(context, s);
                    }
                }).execute(this);
            }
        }
        // isFirst is true only when the voucher was switched on through message 3. The flag is
        // cleared once the server confirms the voucher was used.
        if (BaseApplication.BasePreferences.getisFirst()) {
            new DelDiyongPost("" + BaseApplication.BasePreferences.getUserId(),
                    new AsyCallBack() {
                        @Override
                        public void onSuccess(String toast, int type, Object o) throws Exception {
                            UtilToast.show(context, "新用户福利抵用券使用成功");
                            BaseApplication.BasePreferences.putisFirst(false);
                        }

                        @Override
                        public void onFail(String toast, int type) throws Exception {
                            super.onFail(toast, type);
                        }
                    }).execute(this);
        }
        // The course list opens first. This screen, the confirm-order screen and the
        // pending-payment screen are then closed.
        startActivity(new Intent(CashierActivity.this, MyCourseActivity.class));
        BaseApplication.INSTANCE.finishActivity(CashierActivity.class,
                ConfirmOrderActivity.class, PendingPaymentActivity.class);
    }
}
