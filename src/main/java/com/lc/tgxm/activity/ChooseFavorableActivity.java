/*
 * Lets the user pick one discount card and add purchase codes, keeps a running payable total, and
 * returns the chosen amounts to the calling screen. onCreate reads the order total and volume
 * limit from the intent; initView wires the views and calls initList, which fetches the user's
 * cards asynchronously and shows only usable ones. A 10-character code is checked against the
 * volume limit and validated on the server, while a longer one is redeemed and the card list
 * reloaded. Each change posts message 1 to mHandler, which recomputes the totals. The Done text,
 * the back arrow and the hardware back key all finish with RESULT_OK and the same three extras.
 */
package com.lc.tgxm.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lc.tgxm.BaseApplication;
import com.lc.tgxm.R;
import com.lc.tgxm.adapter.GkcodeAdapter;
import com.lc.tgxm.adapter.MyFavorListAdapter;
import com.lc.tgxm.conn.ExchangeCode;
import com.lc.tgxm.conn.GetFavorCode;
import com.lc.tgxm.conn.ValidateCodeAsyPost;
import com.lc.tgxm.model.MyButtonPopwindow;
import com.lc.tgxm.model.MyYouHui;
import com.lc.tgxm.widget.MyListView;
import com.calravia.stu.widget.HeaderView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择优惠
 */
public class ChooseFavorableActivity extends BaseActivity {

    private MyListView favorListView, codeListview;// 可点击的ListView和输入购课码ListView
    private MyFavorListAdapter adapter;// 优惠列表适配器
    private GkcodeAdapter gkadapter;// 购课码列表适配器
    private TextView emptyView; //空列表
    private EditText input_et; //购课码输入框
    private Button validate_btn;
    private MyButtonPopwindow myButtonPopwindow;
    private TextView allmoney_tv, salemoney_tv, realmoney_tv;
    PopupWindow popupWindow;
    /**
     * Holds only cards with status 1 and backs the card adapter, so a tapped list position indexes
     * straight into it.
     */
    private List<MyYouHui> yList = new ArrayList<>(); //所有可用的优惠数据源
    private List<MyYouHui> allList = new ArrayList<>(); //所有优惠券数据源
    /**
     * Purchase codes accepted by the server; shared with the code adapter and returned to the
     * caller as "goukelist".
     */
    private List<MyYouHui> newList = new ArrayList<>(); //新增购课码数据集

    private double allMoney = 0;
    private double valueMoney = 0;
    private double salemoney = 0;

    /**
     * Code of the selected card; stays empty until a card is tapped.
     */
    private String youhuiCode = "";

    /**
     * Taken from the "limit" extra and compared with the volume name derived from a 10-character
     * code's prefix.
     */
    private String limitVolume = "";

    /**
     * Each change posts message 1 with a 100 ms delay, and this handler redoes the whole
     * calculation from allMoney, valueMoney and newList.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                double gkMoney = 0; //购课码总金额
                for (MyYouHui m : newList) {
                    gkMoney += Double.parseDouble(m.getValue());
                }
                // Example: allMoney 100, card 20, codes 10 and 15 give gkMoney 25, salemoney 45
                // and a payable amount of 55; codes summing to 90 plus a 20 card give -10, which
                // is clamped to 0.
                salemoney = valueMoney + gkMoney;
                salemoney_tv.setText(gkMoney + "+" + valueMoney);
                //所有金额 - 购课码总金额 - 所选优惠卡金额
                double real = allMoney - gkMoney - valueMoney;
                if (real <= 0) {
                    real = 0;
                }
                // Shows at most two decimals and drops trailing zeros, so 55.0 prints as "55" and
                // 12.5 as "12.5".
                DecimalFormat df = new DecimalFormat("#.##");
                realmoney_tv.setText(df.format(real));
                // The button label changes once at least one code has been accepted.
                if (newList != null && newList.size() > 0) {
                    validate_btn.setText("继续使用");
                } else {
                    validate_btn.setText("使用");
                }


            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContenViewAndBack(R.layout.activity_choosefavor, R.string.app_name);


        // Falls back to 1 when the caller passes no "allmoney" extra.
        allMoney = getIntent().getDoubleExtra("allmoney", 1);
        limitVolume = getIntent().getStringExtra("limit");
        initView();

    }

    private void initView() {
        favorListView = (MyListView) findViewById(R.id.favor_listview);
        emptyView = (TextView) findViewById(R.id.empty_image);
        codeListview = (MyListView) findViewById(R.id.code_listview);
        input_et = (EditText) findViewById(R.id.input_gk);
        validate_btn = (Button) findViewById(R.id.use_gk);
        allmoney_tv = (TextView) findViewById(R.id.total_money);
        salemoney_tv = (TextView) findViewById(R.id.sale_money);
        realmoney_tv = (TextView) findViewById(R.id.real_money);

        allmoney_tv.setText(allMoney + "");


        viewTitle.setRightName("完成");
        viewTitle.hidRightImg();
        viewTitle.setTitleName("使用优惠卡");
        TextView textRight = (TextView) viewTitle.activateView(HeaderView.TitleType.RTEXT);
        initList();
        validate_btn.setOnClickListener(mClickListener);

        //完成按钮
        textRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller reads "valueMoney" (card plus codes), "goukelist" and "youhuiCode";
                // the back arrow and onKeyDown build the same bundle.
                Bundle bundle = new Bundle();
                bundle.putDouble("valueMoney", salemoney);
                bundle.putSerializable("goukelist", (Serializable) newList);
                bundle.putString("youhuiCode", youhuiCode);
                setResult(RESULT_OK, getIntent().putExtras(bundle));
                finish();
            }
        });

        //左上侧返回键
        ImageView imgLeft = (ImageView) viewTitle.activateView(HeaderView.TitleType.BACK);
        imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                bundle.putDouble("valueMoney", salemoney);
                bundle.putSerializable("goukelist", (Serializable) newList);
                bundle.putString("youhuiCode", youhuiCode);
                setResult(RESULT_OK, getIntent().putExtras(bundle));
                finish();
            }
        });

        favorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The adapter only tracks the highlighted row, so one card applies at a time and
                // tapping another replaces valueMoney and youhuiCode.
                adapter.setSelectIndex(position);
                adapter.notifyDataSetChanged();
                String value = yList.get(position).getValue();
                valueMoney = Double.parseDouble(value);
                youhuiCode = yList.get(position).getCode();
                mHandler.sendEmptyMessageDelayed(1, 100);
            }
        });
    }

    //初始化优惠列表
    private void initList() {
        // Appending "" turns the stored user id into the string the request takes.
        String userId = BaseApplication.BasePreferences.getUserId() + "";
        new GetFavorCode(userId, new AsyCallBack<List<MyYouHui>>() {
            @Override
            public void onSuccess(String toast, int type, final List<MyYouHui> myYouHuis) throws Exception {
                super.onSuccess(toast, type, myYouHuis);
                // Both lists are emptied before refilling, so a reload after a redemption does not
                // duplicate entries.
                if (yList.size() != 0) {
                    yList.clear();
                }
                if (allList.size() != 0) {
                    allList.clear();
                }
                // allList keeps every returned card, usable or not.
                allList.addAll(myYouHuis);

                //筛选出可用的优惠卡
                for (int i = 0; i < myYouHuis.size(); i++) {
                    if (myYouHuis.get(i).getStatus() == 1) {
                        yList.add(myYouHuis.get(i));
                    }
                }
                if (yList.size() == 0) {
                    favorListView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    favorListView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }

                //优惠列表适配器
                adapter = new MyFavorListAdapter(ChooseFavorableActivity.this);
                adapter.setMessageDate(yList);
                favorListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // Recalculates so the totals show once the cards have loaded.
                mHandler.sendEmptyMessageDelayed(1, 100);

            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                UtilToast.show(ChooseFavorableActivity.this, toast);

            }
        }).execute(this);
    }

    private void initnewList() {
        //新增的购课码列表
        gkadapter = new GkcodeAdapter(context);
        gkadapter.setMessageDate(newList);
        codeListview.setAdapter(gkadapter);
        gkadapter.notifyDataSetChanged();
        //删除事件监听
        gkadapter.setOnDeleteListener(new GkcodeAdapter.OnDeleteListener() {
            @Override
            public void onClick(int postion, List<MyYouHui> list) {
                // Removes the entry from the list the adapter hands back, then refreshes the rows
                // and the totals.
                list.remove(postion);
                gkadapter.notifyDataSetChanged();
                mHandler.sendEmptyMessageDelayed(1, 100);
            }
        });

        mHandler.sendEmptyMessageDelayed(1, 100);
    }


    //点击事件监听
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String uid = BaseApplication.BasePreferences.getUserId() + "";
            String input = input_et.getText().toString() + "";//输入框输入的购课码
            // A code already in newList blanks the input, which sends it into the empty-input
            // branch below, so no request is made.
            for (MyYouHui y : newList) {
                if (y.getCode().equals(input)) {
                    UtilToast.show(ChooseFavorableActivity.this, "已添加过，不能重复添加");
                    input = "";
                    input_et.setText("");
                    break;
                }
            }
            if (input.equals("")) {
                UtilToast.show(context, "输入内容不能为空");
            } else if (input.length() == 10) {
                String type;
                if (input.substring(0, 2).equals("sc")) {
                    type = "上册";
                } else if (input.substring(0, 2).equals("xc")) {
                    type = "下册";
                } else {
                    type = "全册";
                }
                // Whole-set codes skip the volume check; single-volume codes are sent only when
                // they match limitVolume.
                if (type.equals("全册")) {
                    validateCode(uid, input);
                } else {
                    if (limitVolume.equals(type)) {
                        validateCode(uid, input);
                    }
                    else{
                        UtilToast.show(ChooseFavorableActivity.this, "此购课码只能对" + type+"书籍使用");
                    }
                }

            } else if (input.length() > 10) {
                exChange(uid, input);
            } else {
                UtilToast.show(ChooseFavorableActivity.this, "购课码不存在");
            }
            // The field is cleared after every attempt, whatever branch ran.
            input_et.setText("");
        }
    };

    //验证折扣码
    private void validateCode(final String uid, final String input) {
        // The server message is always shown, but the code is added only when the returned code is
        // "200".
        ValidateCodeAsyPost validateCodeAsy = new ValidateCodeAsyPost(uid, input, new AsyCallBack<ValidateCodeAsyPost.Info>() {
            @Override
            public void onSuccess(String toast, int type, ValidateCodeAsyPost.Info info) throws Exception {
                UtilToast.show(ChooseFavorableActivity.this, info.msg);
                if (info.code.equals("200")) {
                    // The entry is built from the typed code, the value the server returned and
                    // the user id, and initnewList then rebuilds the code list and totals.
                    newList.add(new MyYouHui(input, info.value, uid));
                    initnewList();
                }
            }
        });
        validateCodeAsy.execute(ChooseFavorableActivity.this);
    }

    //兑换优惠码
    private void exChange(final String uid, final String input) {
        ExchangeCode exchangeCode = new ExchangeCode(uid, input, new AsyCallBack<ExchangeCode.Info>() {
            @Override
            public void onSuccess(String toast, int type, ExchangeCode.Info info) throws Exception {
                // A redeemed code is not added to newList; reloading the card list lets the new
                // card appear among the selectable ones.
                UtilToast.show(ChooseFavorableActivity.this, info.msg);
                initList();
            }
        });
        exchangeCode.execute(ChooseFavorableActivity.this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns the same result as the Done and back-arrow handlers, and returning true consumes
        // the key so the default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Bundle bundle = new Bundle();
            bundle.putDouble("valueMoney", salemoney);
            bundle.putSerializable("goukelist", (Serializable) newList);
            bundle.putString("youhuiCode", youhuiCode);
            setResult(RESULT_OK, getIntent().putExtras(bundle));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
