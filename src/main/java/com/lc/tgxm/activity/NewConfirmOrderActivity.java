/*
 * Shows an order-confirmation screen for one or more textbooks passed in as a JSON string. It
 * prices the books, collects the buyer's identity, name, region and school, places the order and
 * opens the cashier screen. Data flows from the intent extras through initJson into the shared
 * list and total, then initData asks the server for coupon, balance and profile data and computes
 * allMoney. The balance and coupon radio buttons, and the coupon chooser's result, recompute the
 * shown amount through delayed Handler messages. Paying sends a single-book or multi-book order
 * request, then a second request with the returned order number, and hands the displayed amount to
 * CashierActivity.
 */
package com.lc.tgxm.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.SOptionsPickerView;
import com.bigkoo.pickerview.model.Smodel;
import com.lc.tgxm.AddressAction;
import com.lc.tgxm.BaseApplication;
import com.lc.tgxm.R;
import com.lc.tgxm.adapter.ConfirmOrderAdapter;
import com.lc.tgxm.bean.CourseListData;
import com.lc.tgxm.conn.GetConfirmOrder;
import com.lc.tgxm.conn.GetSchoolGet;
import com.lc.tgxm.conn.PostBookMore;
import com.lc.tgxm.conn.PostBookMoreXia;
import com.lc.tgxm.conn.PostBookOne;
import com.lc.tgxm.conn.PostBookOneXia;
import com.lc.tgxm.conn.PostSetRegion;
import com.lc.tgxm.conn.PostSetSchool;
import com.lc.tgxm.fragment.AlreadyPaidFragment;
import com.lc.tgxm.fragment.MyFragment;
import com.lc.tgxm.fragment.PendingPaymentFragment;
import com.lc.tgxm.fragment.ShoppingCartFragment;
import com.lc.tgxm.util.DialogCommandWrapper;
import com.lc.tgxm.widget.MyListView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilKeyBoard;
import com.fenrilio.helper.util.UtilToast;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click and radio-group listener, so every tappable view wired in initView routes
 * through onClick, and the coupon group routes through onCheckedChanged.
 */
public class NewConfirmOrderActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private TextView all_book_text, all_money_text, go_pay_text, default_account_text, identity_text, city_text, school_edit, checkedYouhuiTxt;
    private MyListView confirm_order_listview;
    private ImageView call_phone_img, default_account_open_ing;
    private LinearLayout default_account_open_layout, voucher_open_layout, person_info_layout;
    private RelativeLayout default_account_layout, youhuiRelative;
    private EditText name_edit;
    private RadioGroup youhuiGroup;
    private RadioButton yueRadioBtn, youhuiRadioBtn;
    /**
     * Service phone number from the confirm-order response; the call icon does nothing while it is
     * empty.
     */
    private String tel = "";
    /**
     * isPerson tracks whether the default-account row is expanded, which means person_info_layout
     * is hidden.
     */
    private boolean isVoucher = false, isPerson = false;
    private OptionsPickerView identityPickerView;
    /**
     * Order matters here: index 0 is 学生 and is mapped to identity "1", and any other pick is
     * mapped to "2".
     */
    private List<String> identity_list = new ArrayList<>();
    private SOptionsPickerView areaPickerView;
    private SOptionsPickerView<GetSchoolGet.Info> schoolPickerView;
    private List<String> area_list1 = new ArrayList<>();
    private List<List<String>> area_list2 = new ArrayList<>();
    private List<List<List<String>>> area_list3 = new ArrayList<>();
    /**
     * JSON array of the books to buy, read from the "jsonStr" extra and parsed once by initJson.
     */
    private String jsonStr = "";
    /**
     * 0 places the order through PostBookOne with only the first book; any other value places it
     * through PostBookMore with every book. The value is also forwarded to CashierActivity.
     */
    private int Type = 0;
    private ConfirmOrderAdapter adapter;
    private List<CourseListData> list = new ArrayList<>();
    /**
     * Request code shared by both paths that open ChooseFavorableActivity; onActivityResult reacts
     * only to this code together with RESULT_OK.
     */
    public static final int REQUEST_CODE = 200;
    /**
     * Coupon id sent with the order; set only by youYouHui and emptied by noYouHui.
     */
    private String coupon_id = "";
    /**
     * Server coupon amount; when non-zero it is sent as the order's coupon value, and when zero an
     * empty string is sent instead.
     */
    private double diyongMoney = 0;//抵用钱
    /**
     * total is the plain sum of book prices; allMoney is the payable amount after the bulk
     * discount and the server coupon. youhuiMoney is the coupon picked in ChooseFavorableActivity
     * and yueMoney is the balance; each is subtracted only in the Handler's display update.
     */
    private double allMoney = 0, total = 0, youhuiMoney = 0, yueMoney = 0;//定义一个书的总钱数
    /**
     * Profile codes sent with the order; identity and region_id must be non-empty before paying,
     * while school_id may stay empty.
     */
    private String identity = "", grade_id = "", region_id = "", school_id = "";

    /**
     * Schools of the current region, refilled by getSchoolGet and shown by the school picker; an
     * empty list blocks opening that picker.
     */
    private List<PersonInfoActivity.IdentityList> school_list = new ArrayList<>();

    /**
     * 获取学校
     */
    private GetSchoolGet getSchoolGet = new GetSchoolGet("", new AsyCallBack<GetSchoolGet.Info>() {
        // Runs after getSchoolData and calls setPicker on schoolPickerView, so initSchool must
        // have created the picker before any response is handled.
        @Override
        public void onSuccess(String toast, int type, GetSchoolGet.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // With type 0 the old schools are dropped first; other types append to what is already
            // there.
            if (type == 0) {
                school_list.clear();
            }
            school_list.addAll(info.schoolInfoList);
            schoolPickerView.setPicker((ArrayList) school_list);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            // On failure the list is emptied, so tapping the school field reports that the region
            // has no schools, even though the picker keeps its old rows.
            school_list.clear();
        }
    });

    private InputMethodManager inputMethodManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order_youhui);
        initContenViewAndBack(R.layout.activity_confirm_order_youhui, R.string.app_name);
        //要购买教材信息集合
        jsonStr = getIntent().getStringExtra("jsonStr");
        //type 0：单买，即购物车买一个教材 1：多买，即购物车买多个教材
        Type = getIntent().getIntExtra("type", 0);
        // initView must come before initJson, which notifies the adapter and, through initData's
        // callback, writes into the radio button and text views.
        initView();
        initIdenty();
        initArea();
        initJson();
        // The school picker is created last; getSchoolGet's success handler calls setPicker on it,
        // so it has to exist before a school response is handled.
        initSchool();
    }

    /**
     * Reuses the single getSchoolGet request object and sets its region_id before each call; this
     * runs after the profile loads and after a new region is saved.
     */
    private void getSchoolData() {
        getSchoolGet.region_id = region_id;
        getSchoolGet.execute(this);
    }

    /**
     * Starts the picker on school_list as it stands; getSchoolGet refreshes the rows later.
     */
    private void initSchool() {
        schoolPickerView = new SOptionsPickerView(this);
        schoolPickerView.setPicker((ArrayList) school_list);
        schoolPickerView.setCyclic(false);
        schoolPickerView.setCancelable(true);

    }


    /**
     * Turns each object of the jsonStr array into a CourseListData with optString, so missing keys
     * become empty strings, and adds it to the list the adapter shows.
     */
    private void initJson() {
        try {
            JSONArray jsonArray = new JSONArray(jsonStr);
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    CourseListData courseListData = new CourseListData();
                    courseListData.setClass_val(jsonObject.optString("class_val"));
                    courseListData.setGrade_id(jsonObject.optString("grade_id"));
                    courseListData.setGrade(jsonObject.optString("grade"));
                    courseListData.setPress(jsonObject.optString("press"));
                    courseListData.setPress_id(jsonObject.optString("press_id"));
                    courseListData.setCourse(jsonObject.optString("course"));

                    courseListData.setCourse_id(jsonObject.optString("course_id"));
                    courseListData.setVolume(jsonObject.optString("volume"));
                    courseListData.setInstitution(jsonObject.optString("institution"));
                    courseListData.setMoney(jsonObject.optString("money"));
                    courseListData.setPicurl(jsonObject.optString("picurl"));
                    list.add(courseListData);
                }
            }

            // The adapter holds this same list instance, so notifying it is enough to show the
            // parsed books.
            adapter.notifyDataSetChanged();

            // total is the undiscounted sum; for example, prices "20.5" and "30" give 50.5. A
            // price that fails to parse throws, and the empty catch then skips initData, so no
            // server pricing is loaded.
            for (int i = 0; i < list.size(); i++) {
                //初始化总钱数
                total += Double.parseDouble(list.get(i).getMoney());
            }

            initData();
        } catch (Exception e) {
        }
    }


    private void initData() {
        // Sends the user id and total as strings. All pricing, coupon and profile state is filled
        // in this callback, so no price is shown until it succeeds.
        new GetConfirmOrder(BaseApplication.BasePreferences.getUserId() + "", total + "", new AsyCallBack<GetConfirmOrder.ConfirmOrderInfo>() {
            @Override
            public void onSuccess(String toast, int type, GetConfirmOrder.ConfirmOrderInfo confirmOrderInfo) throws Exception {
                super.onSuccess(toast, type, confirmOrderInfo);

                tel = confirmOrderInfo.tel;
                // Type "0" means no usable coupon, so coupon state is cleared. Otherwise the
                // server's money is kept as the coupon amount, but the id is stored only later, by
                // youYouHui.
                if (confirmOrderInfo.type.equals("0")) {
                    //返回为0时，代表无优惠券可用
                    diyongMoney = 0.0;
                    coupon_id = "";
                    noYouHui();
                } else {
                    diyongMoney = confirmOrderInfo.money;
                }
                yueMoney = confirmOrderInfo.yue;
                // The balance option's label shows the coupon amount plus the balance.
                double d1 = diyongMoney + yueMoney;
                String contentstr = "使用" + d1 + "元余额抵扣";
                SpannableString sb = new SpannableString(contentstr);
                ForegroundColorSpan fcs = new ForegroundColorSpan(Color.RED);
                // The red span starts at index 2, just past the two-character prefix, and covers
                // the number's text: with d1 = 15.0 the label is 使用15.0元余额抵扣 and span 2..6 colours
                // "15.0".
                sb.setSpan(fcs, 2, (new String(d1 + "").length()) + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                yueRadioBtn.setText(sb);
                // Pricing depends on book count: one book gets no discount, two or three pay 80%,
                // and more than three pay 70%. An empty list matches none of these, and allMoney
                // stays 0.
                if (list.size() == 1) {
                    //单位只有一本教材不用打折或只有一本教材价格小于优惠卷
                    if (Double.parseDouble(list.get(0).getMoney().toString().trim()) < diyongMoney) {
                        allMoney = Double.parseDouble(list.get(0).getMoney().toString().trim());
                        //无优惠卷可用
                        noYouHui();
                    } else if (Double.parseDouble(list.get(0).getMoney().toString().trim()) == diyongMoney) {
                        //若两者相等，则优惠券抵完
                        allMoney = Double.parseDouble(list.get(0).getMoney().toString().trim());
                        noYouHui();
                    } else {
                        if (diyongMoney == 0) {
                            //无优惠劵抵扣
                            noYouHui();
                        } else {
                            // Only this branch stores the coupon id, so the order carries a coupon
                            // only when the coupon is smaller than the price.
                            youYouHui(confirmOrderInfo.money, confirmOrderInfo.oid);
                        }
                        // With the coupon kept, price 50 and coupon 10 give 40. With no coupon,
                        // diyongMoney is 0 and the full price remains.
                        allMoney = Double.parseDouble(list.get(0).getMoney().toString().trim()) - diyongMoney;
                    }
                } else if (list.size() == 2 || list.size() == 3) {
                    //两到三本教材打八折
                    double danjia = 0;
                    for (int i = 0; i < list.size(); i++) {
                        danjia += Double.parseDouble(list.get(i).getMoney());
                    }
                    // The coupon is compared with the undiscounted sum but subtracted from the
                    // discounted one.
                    if (danjia < diyongMoney) {
                        allMoney = danjia * 0.8;
                        noYouHui();
                    } else if (danjia == diyongMoney) {
                        allMoney = danjia * 0.8;
                        noYouHui();
                    } else {
                        if (diyongMoney == 0) {
                            noYouHui();
                        } else {
                            youYouHui(confirmOrderInfo.money, confirmOrderInfo.oid);
                        }
                        // Example: books of 20, 30 and 50 sum to 100; with a 10 coupon the charge
                        // is 100 × 0.8 − 10 = 70.
                        allMoney = danjia * 0.8 - diyongMoney;
                    }

                } else if (list.size() > 3) {
                    double danjia = 0;
                    for (int i = 0; i < list.size(); i++) {
                        danjia += Double.parseDouble(list.get(i).getMoney());
                    }
                    if (danjia < diyongMoney) {
                        allMoney = danjia * 0.7;
                        noYouHui();
                    } else if (danjia == diyongMoney) {
                        allMoney = danjia * 0.7;
                        noYouHui();
                    } else {
                        if (diyongMoney == 0) {
                            noYouHui();
                        } else {
                            youYouHui(confirmOrderInfo.money, confirmOrderInfo.oid);
                        }
                        // Example: four books summing to 100 with no coupon give 100 × 0.7 = 70;
                        // with a 10 coupon the charge is 60.
                        allMoney = danjia * 0.7 - diyongMoney;
                    }
                }
                //0不显示默认信息，1显示默认信息
                if (confirmOrderInfo.count == 0) {
                    default_account_layout.setVisibility(View.GONE);
                    default_account_open_ing.setImageResource(R.mipmap.close);
                    person_info_layout.setVisibility(View.VISIBLE);

                } else {
                    default_account_layout.setVisibility(View.VISIBLE);
                    //0：非个人账户1：个人账户
                    if (confirmOrderInfo.usertype.equals("0")) {
                        //非个人账户，不显示个人账户信息
                        default_account_layout.setVisibility(View.GONE);
                        default_account_open_ing.setImageResource(R.mipmap.close);
                        isPerson = false;
                        person_info_layout.setVisibility(View.VISIBLE);
                    } else {
                        isPerson = true;
                        default_account_open_ing.setImageResource(R.mipmap.open);
                        person_info_layout.setVisibility(View.GONE);
                    }
                    // The saved profile codes are copied for both account types so that paying can
                    // send them, and the schools of the saved region are then fetched.
                    identity = confirmOrderInfo.identity;
                    grade_id = confirmOrderInfo.grade_id;
                    region_id = confirmOrderInfo.region_id;
                    school_id = confirmOrderInfo.school_id;
                    getSchoolData();
                    default_account_text.setText("默认使用" + confirmOrderInfo.nickname + "个人账户信息");
                    default_account_open_ing.setImageResource(R.mipmap.open);
                    if (confirmOrderInfo.identity.equals("")) {
                        identity_text.setText("未选择");
                    } else {
                        // Identity "1" is shown as student, and any other non-empty code as
                        // parent.
                        if (confirmOrderInfo.identity.equals("1")) {
                            identity_text.setText("学生");
                        } else {
                            identity_text.setText("家长");
                        }
                    }
                    if (confirmOrderInfo.region.equals("")) {
                        city_text.setText("未选择");
                    } else {
                        city_text.setText(confirmOrderInfo.region);
                    }
                    name_edit.setText(confirmOrderInfo.nickname);
                    school_edit.setText(confirmOrderInfo.school);
                }

                // The pattern keeps at least one integer digit and exactly two decimals, so 70
                // shows as 70.00. This text is later parsed back as the amount handed to the
                // cashier.
                DecimalFormat fnum = new DecimalFormat("######0.00");
                all_book_text.setText("共" + list.size() + "册");
                all_money_text.setText(fnum.format(allMoney));//输入保留2位小数
            }
        }).execute(NewConfirmOrderActivity.this);
    }

    //无优惠卷可用
    private void noYouHui() {
        // Clears the coupon amount and id together, so the order then sends empty coupon fields.
        diyongMoney = 0.0;
        coupon_id = "";
    }

    //有优惠劵可用
    private void youYouHui(double money, String oid) {
        // Stores the server coupon's amount and id; both are sent with the order.
        diyongMoney = money;
        coupon_id = oid;
    }

    /**
     * Fills the two identity options and builds the picker; the select listener is attached each
     * time the identity field is tapped.
     */
    private void initIdenty() {
        identity_list.add("学生");
        identity_list.add("家长");

        identityPickerView = new OptionsPickerView(this);
        identityPickerView.setPicker((ArrayList) identity_list);
        identityPickerView.setCyclic(false);
        identityPickerView.setCancelable(true);

    }


    /**
     * The region picker is created at once but filled only when AddressAction's load calls back;
     * its Smodel ids are read when an option is selected.
     */
    private void initArea() {
        areaPickerView = new SOptionsPickerView(this);

        AddressAction.getInstance().loadData(this, new AddressAction.AddressCallBack() {

            @Override
            public void callBack(ArrayList<AddressAction.Address> provinces, ArrayList<ArrayList<AddressAction.Address>> citys,
                                 ArrayList<ArrayList<ArrayList<AddressAction.Address>>> areas) {
                areaPickerView.setPicker(provinces, citys, areas, true);
                areaPickerView.setCyclic(false, false, false);
                areaPickerView.setCancelable(true);
            }
        });

    }

    /**
     * Looks up the views, points their click listeners at this activity and binds the adapter to
     * the shared list; this must run before initJson.
     */
    private void initView() {

        youhuiGroup = findViewById(R.id.youhui_group);
        youhuiGroup.setOnCheckedChangeListener(this);
        yueRadioBtn = findViewById(R.id.yue_pay);
        youhuiRadioBtn = findViewById(R.id.youhui_pay);
        checkedYouhuiTxt = findViewById(R.id.checked_youhui_text);
        youhuiRelative = findViewById(R.id.youhui_relativeLayout);
        youhuiRelative.setOnClickListener(this);

        viewTitle.setTitleName("确认订单");
        confirm_order_listview = (MyListView) findViewById(R.id.confirm_order_listview);
        all_book_text = (TextView) findViewById(R.id.all_book_text);
        all_money_text = (TextView) findViewById(R.id.all_money_text);
        call_phone_img = (ImageView) findViewById(R.id.call_phone_img);
        call_phone_img.setOnClickListener(this);
        go_pay_text = (TextView) findViewById(R.id.go_pay_text);
        go_pay_text.setOnClickListener(this);

        default_account_layout = (RelativeLayout) findViewById(R.id.default_account_layout);
        person_info_layout = (LinearLayout) findViewById(R.id.person_info_layout);
        default_account_text = (TextView) findViewById(R.id.default_account_text);
        default_account_open_ing = (ImageView) findViewById(R.id.default_account_open_ing);
        default_account_open_layout = (LinearLayout) findViewById(R.id.default_account_open_layout);
        default_account_open_layout.setOnClickListener(this);

        identity_text = (TextView) findViewById(R.id.identity_text);
        identity_text.setOnClickListener(this);
        city_text = (TextView) findViewById(R.id.city_text);
        city_text.setOnClickListener(this);
        name_edit = (EditText) findViewById(R.id.name_edit);
        school_edit = (TextView) findViewById(R.id.school_edit);
        school_edit.setOnClickListener(this);

        adapter = new ConfirmOrderAdapter(NewConfirmOrderActivity.this, list);
        confirm_order_listview.setAdapter(adapter);


        // Closing the keyboard when the name field loses focus pairs with onClick, which clears
        // that focus on every tap.
        name_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    UtilKeyBoard.closeKeybord(name_edit, context);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Clearing focus first makes the focus listener close the keyboard before any picker or
        // dialog opens.
        name_edit.clearFocus();
        super.onClick(v);
        switch (v.getId()) {
            case R.id.youhui_relativeLayout:
                // Message 2 redraws the amount with the current youhuiMoney; onActivityResult
                // sends it again once the chooser has returned a value. This path passes the
                // undiscounted total to the chooser, while the radio-button path passes allMoney.
                handler.sendEmptyMessageDelayed(2, 500);
                Intent intent = new Intent(NewConfirmOrderActivity.this, ChooseFavorableActivity.class);
                intent.putExtra("allmoney", total);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            //个人账户信息打开选项
            case R.id.default_account_open_layout:
                // Toggles between the collapsed default-account row and the open manual form,
                // keeping the icon and isPerson in step.
                if (isPerson) {
                    default_account_open_ing.setImageResource(R.mipmap.close);
                    person_info_layout.setVisibility(View.VISIBLE);
                    isPerson = false;
                } else {
                    default_account_open_ing.setImageResource(R.mipmap.open);
                    person_info_layout.setVisibility(View.GONE);
                    isPerson = true;
                }
                break;
            //选择身份
            case R.id.identity_text:
                // The listener is replaced on each tap; the picked text decides the code, with 学生
                // giving "1" and 家长 giving "2".
                identityPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        identity_text.setText(identity_list.get(options1).toString());
                        if (identity_text.getText().toString().trim().equals("学生")) {
                            identity = "1";
                        } else {
                            identity = "2";
                        }
                    }
                });
                identityPickerView.show();
                break;
            case R.id.city_text:

                // Once a region is known, from the profile or an earlier pick, it cannot be
                // changed from this screen.
                if (!region_id.equals("")) {
                    Toast.makeText(this, "可在个人信息处修改", Toast.LENGTH_SHORT).show();
                    return;
                }
                areaPickerView.setOnoptionsSelectListener(new SOptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(Smodel options1, Smodel option2, Smodel options3) {
                        // Only the third-level id is sent as the region.
                        new PostSetRegion(BaseApplication.BasePreferences.getUserId() + "", options3.id, new AsyCallBack() {
                            @Override
                            public void onSuccess(String toast, int type, Object o) throws Exception {
                                super.onSuccess(toast, type, o);
                                // Response "1" means the region was saved; only then is local
                                // state updated.
                                if (o.equals("1")) {
                                    region_id = options3.id;
                                    try {
                                        // Tells MyFragment's registered callback to reload; any
                                        // exception from the lookup or the call is printed, and
                                        // the update continues.
                                        MyFragment.DataCallBack dataCallBack = getAppCallBack(MyFragment.class);
                                        dataCallBack.onData();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    city_text.setText(options1.text + option2.text + options3.text);
                                    // New schools are fetched for the new region, and the earlier
                                    // school choice is cleared.
                                    getSchoolData();
                                    school_id = "";
                                }
                            }
                        }).execute(NewConfirmOrderActivity.this);

                    }
                });
                areaPickerView.show();
                break;
            case R.id.school_edit:
                // Schools depend on the region, and an empty list, whether nothing was loaded or
                // the load failed, stops the picker from opening.
                if (region_id.equals("")) {
                    UtilToast.show(this, "请先选择所在地区");
                    return;
                }
                if (school_list.size() == 0) {
                    UtilToast.show(this, "所在地区没有学校");
                    return;
                }
                schoolPickerView.show();
                // The listener is attached right after show, within the same click handling and
                // before the user can pick an option.
                schoolPickerView.setOnoptionsSelectListener(new SOptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(Smodel options1, Smodel option2, Smodel options3) {
                        // Sends the chosen school's id; on response "1" MyFragment is told to
                        // reload and the field shows the school's name.
                        new PostSetSchool(BaseApplication.BasePreferences.getUserId() + "", options1.id, new AsyCallBack() {
                            @Override
                            public void onSuccess(String toast, int type, Object o) throws Exception {
                                super.onSuccess(toast, type, o);
                                if (o.equals("1")) {
                                    try {
                                        MyFragment.DataCallBack dataCallBack = getAppCallBack(MyFragment.class);
                                        dataCallBack.onData();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    school_edit.setText(options1.text);
                                }
                            }

                            @Override
                            public void onEnd(String toast, int type) throws Exception {
                                super.onEnd(toast, type);
                                // onEnd shows the server's toast whatever the outcome.
                                UtilToast.show(NewConfirmOrderActivity.this, toast);
                            }
                        }).execute(NewConfirmOrderActivity.this);

                    }
                });
                break;
            //拨打电话
            case R.id.call_phone_img:
                // Without a phone number from the server the tap is ignored; otherwise a confirm
                // dialog starts ACTION_CALL.
                if (!tel.equals("")) {
                    DialogCommandWrapper.createAlertDialog(NewConfirmOrderActivity.this, getString(R.string.dg_call), tel, new Runnable() {

                        @Override
                        public void run() {
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
                            startActivity(intent);
                        }
                    }).show();
                }
                break;
            //确定支付
            case R.id.go_pay_text:
                // Checks run in this order and stop at the first failure: login, identity, name,
                // region. A school is not required.
                if (BaseApplication.BasePreferences.getUserId() == -1) {
                    UtilToast.show(NewConfirmOrderActivity.this, "请检查是否登录");
                    return;
                }
                if (identity.equals("")) {
                    UtilToast.show(NewConfirmOrderActivity.this, "请选择身份");
                    return;
                }
                if (name_edit.getText().toString().trim().equals("")) {
                    UtilToast.show(NewConfirmOrderActivity.this, "请填写你的名字（建议填写真实信息）");
                    return;
                }
                if (region_id.equals("")) {
                    UtilToast.show(NewConfirmOrderActivity.this, "请选择所在地区");
                    return;
                }
                Log.e("Type的状态", "" + Type);
                if (Type == 0) {
                    Log.e("单买下单", "" + Type);
                    String coupon;
                    // A zero coupon amount is sent as an empty string, and otherwise as the
                    // amount's decimal text, so 10.0 is sent as "10.0".
                    if (diyongMoney == 0) {
                        coupon = "";
                    } else {
                        coupon = diyongMoney + "";
                    }

                    // A single purchase uses only the first book in the list.
                    new PostBookOne(BaseApplication.BasePreferences.getUserId() + "", identity, name_edit.getText().toString().trim(),
                            region_id, school_id, list.get(0).getGrade_id(), list.get(0).getPress_id(), list.get(0).getCourse_id(),
                            list.get(0).getVolume(), list.get(0).getInstitution(), list.get(0).getMoney() + "", coupon_id, coupon, list.get(0).getPicurl(), new AsyCallBack<PostBookOne.BookOneInfo>() {
                        @Override
                        public void onSuccess(String toast, int type, PostBookOne.BookOneInfo bookOneInfo) throws Exception {
                            super.onSuccess(toast, type, bookOneInfo);
                            // The carts and order lists are refreshed as soon as the order is
                            // created, and then the order number goes to the second request.
                            refreshData();
                            xiadanOne(bookOneInfo.order_number);

                        }

                    }).execute(NewConfirmOrderActivity.this);

                } else {
                    Log.e("多个下单", "" + Type);
                    String coupon;
                    if (diyongMoney == 0) {
                        coupon = "";
                    } else {
                        coupon = diyongMoney + "";
                    }
                    // A multi-book order sends every book through pinJson, along with the shared
                    // coupon and profile fields.
                    new PostBookMore(BaseApplication.BasePreferences.getUserId() + "", coupon_id, coupon, pinJson()
                            , name_edit.getText().toString().trim(), region_id, school_id, identity,
                            new AsyCallBack<PostBookMore.BookMoreInfo>() {
                                @Override
                                public void onSuccess(String toast, int type, PostBookMore.BookMoreInfo bookMoreInfo) throws Exception {
                                    super.onSuccess(toast, type, bookMoreInfo);
                                    refreshData();
                                    xiadanMore(bookMoreInfo.data);
                                }
                            }).execute(NewConfirmOrderActivity.this);
                }
                break;
        }
    }

    /**
     * 单单据下单
     */
    private void xiadanOne(String number) {
        // Sends the order number returned by PostBookOne; the response's data becomes the order
        // number passed to the cashier.
        new PostBookOneXia(number, new AsyCallBack<PostBookOneXia.BookOneXiaInfo>() {
            @Override
            public void onSuccess(String toast, int type, PostBookOneXia.BookOneXiaInfo bookOneXiaInfo) throws Exception {
                super.onSuccess(toast, type, bookOneXiaInfo);
                String title1 = "";
                String title2 = "";
                String title3 = "";
                // The titles show up to two books as class, grade and course; with more than two
                // books, a third line of dots stands for the rest.
                if (list.size() == 1) {
                    title1 = list.get(0).getClass_val() + " " + list.get(0).getGrade() + " " + list.get(0).getCourse();
                } else if (list.size() == 2) {
                    title1 = list.get(0).getClass_val() + " " + list.get(0).getGrade() + " " + list.get(0).getCourse();
                    title2 = list.get(1).getClass_val() + " " + list.get(1).getGrade() + " " + list.get(1).getCourse();
                } else if (list.size() > 2) {
                    title1 = list.get(0).getClass_val() + " " + list.get(0).getGrade() + " " + list.get(0).getCourse();
                    title2 = list.get(1).getClass_val() + " " + list.get(1).getGrade() + " " + list.get(1).getCourse();
                    title3 = "......";
                }
                BaseApplication.payType = 0;
                // The cashier amount is parsed from all_money_text, so it is whatever the last
                // display update showed.
                startActivity(new Intent(NewConfirmOrderActivity.this, CashierActivity.class).putExtra("picurl", list.get(0).getPicurl())
                        .putExtra("money", Double.parseDouble(all_money_text.getText().toString()))
                        .putExtra("title1", title1)
                        .putExtra("title2", title2)
                        .putExtra("title3", title3)
                        .putExtra("type", Type)
                        .putExtra("order_number", bookOneXiaInfo.data));
            }


        }).execute(NewConfirmOrderActivity.this);
    }

    /**
     * 多个书籍下单
     */
    private void xiadanMore(String order_number) {
        // Same flow as xiadanOne, but starting from the number returned by PostBookMore; the
        // resulting data is the order number passed to the cashier.
        new PostBookMoreXia(order_number, new AsyCallBack<PostBookMoreXia.BookMoreXiaInfo>() {
            @Override
            public void onSuccess(String toast, int type, PostBookMoreXia.BookMoreXiaInfo bookMoreXiaInfo) throws Exception {
                super.onSuccess(toast, type, bookMoreXiaInfo);
                String title1 = "";
                String title2 = "";
                String title3 = "";
                if (list.size() == 1) {
                    title1 = list.get(0).getClass_val() + " " + list.get(0).getGrade() + " " + list.get(0).getCourse();
                } else if (list.size() == 2) {
                    title1 = list.get(0).getClass_val() + " " + list.get(0).getGrade() + " " + list.get(0).getCourse();
                    title2 = list.get(1).getClass_val() + " " + list.get(1).getGrade() + " " + list.get(1).getCourse();
                } else if (list.size() > 2) {
                    title1 = list.get(0).getClass_val() + " " + list.get(0).getGrade() + " " + list.get(0).getCourse();
                    title2 = list.get(1).getClass_val() + " " + list.get(1).getGrade() + " " + list.get(1).getCourse();
                    title3 = "......";
                }
                BaseApplication.payType = 0;
                startActivity(new Intent(NewConfirmOrderActivity.this, CashierActivity.class).putExtra("picurl", list.get(0).getPicurl())
                        .putExtra("money", Double.parseDouble(all_money_text.getText().toString()))
                        .putExtra("title1", title1)
                        .putExtra("title2", title2)
                        .putExtra("title3", title3)
                        .putExtra("type", Type)
                        .putExtra("order_number", bookMoreXiaInfo.data));

            }


        }).execute(NewConfirmOrderActivity.this);
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // Each screen is reached through a static reference and is skipped when that reference is
        // null.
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
    }

    /**
     * Message 1 shows the price with the balance applied and message 2 the price with the chooser
     * coupon applied; both change only the display text and leave allMoney as it is.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    DecimalFormat fnum1 = new DecimalFormat("######0.00");
                    all_book_text.setText("共" + list.size() + "册");
                    // Floored at zero: allMoney 70 with balance 100 shows 0.00, and with balance
                    // 20 shows 50.00.
                    all_money_text.setText(fnum1.format(Math.max(0, allMoney - yueMoney)));
                    break;
                case 2:
                    DecimalFormat fnum2 = new DecimalFormat("######0.00");
                    all_book_text.setText("共" + list.size() + "册");
                    // Not floored: allMoney 70 with a chooser coupon of 10 shows 60.00.
                    all_money_text.setText(fnum2.format(allMoney - youhuiMoney));
                    break;
            }
        }
    };


    /**
     * Serialises each book's ids, volume, institution, money and picurl into a JSON array string.
     * On any exception the result stays empty, because jsonstr is assigned only after the loop
     * completes.
     */
    private String pinJson() {
        String jsonstr = "";
        try {
            JSONArray array = new JSONArray();
            for (int i = 0; i < list.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("grade_id", list.get(i).getGrade_id());
                jsonObject.put("press_id", list.get(i).getPress_id());
                jsonObject.put("course_id", list.get(i).getCourse_id());
                jsonObject.put("volume", list.get(i).getVolume());
                jsonObject.put("institution", list.get(i).getInstitution());
                jsonObject.put("money", list.get(i).getMoney());
                jsonObject.put("picurl", list.get(i).getPicurl());
                array.put(jsonObject);
            }
            jsonstr = array.toString();
        } catch (Exception e) {

        }
        return jsonstr;
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Picking the balance redraws the amount after 800 ms. Picking the coupon redraws it and
        // opens the chooser with allMoney, and the result arrives in onActivityResult.
        switch (checkedId) {
            case R.id.yue_pay:
                handler.sendEmptyMessageDelayed(1, 800);
                break;
            case R.id.youhui_pay:
                handler.sendEmptyMessageDelayed(2, 500);
                Intent intent = new Intent(NewConfirmOrderActivity.this, ChooseFavorableActivity.class);
                intent.putExtra("allmoney", allMoney);
                startActivityForResult(intent, REQUEST_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled chooser, or any other request code, leaves all state unchanged.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            // A missing valueMoney reads as 0.
            double vm = data.getExtras().getDouble("valueMoney", 0);
            youhuiMoney = vm;
            // Zero means no coupon was chosen: the radio group comes back, the balance option is
            // checked and message 1 refreshes the amount.
            if (vm == 0) {
                youhuiGroup.setVisibility(View.VISIBLE);
                youhuiRelative.setVisibility(View.GONE);
                yueRadioBtn.setChecked(true);
                handler.sendEmptyMessageDelayed(1, 500);

            } else {
                // The delayed message 2 recomputes the amount with the youhuiMoney just stored.
                handler.sendEmptyMessageDelayed(2, 500);

                String contentstr = "您已使用优惠券抵扣" + vm + "元";
                SpannableString sb1 = new SpannableString(contentstr);
                ForegroundColorSpan fcs = new ForegroundColorSpan(Color.RED);
                // The span starts after the nine-character prefix; vm = 10.0 gives a label ending
                // 抵扣10.0元 and span 9..13 colours "10.0".
                sb1.setSpan(fcs, 9, (new String(vm + "").length()) + 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The radio group is replaced by the chosen-coupon row, which reopens the chooser
                // when tapped.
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
}
