/*
 * Confirms a course-book order before payment. It rebuilds the chosen items from a JSON array
 * passed in the launching intent, asks the server for the user's account, voucher and contact
 * data, and shows the books, their count and the price. onCreate builds the views and pickers
 * first, then initJson parses the items and calls initData only when parsing succeeds; initData's
 * response sets the shared voucher, price and profile fields. The pay button checks identity, name
 * and region, then posts a single-book or a multi-book order depending on the intent's "type"
 * extra. Next it posts a second request with the returned order number and, on success, opens
 * CashierActivity and finishes this screen.
 */
package com.lc.tgxm.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class ConfirmOrderActivity extends BaseActivity implements View.OnClickListener{
	private ImageView title_left;
	private TextView title_name;
	private MyListView confirm_order_listview;
	private TextView all_book_text;
	private TextView all_money_text;
	private ImageView call_phone_img, voucher_open_img, default_account_open_ing;
	/**
	 * Customer-service phone number from the confirm-order response; the call button does nothing
	 * while it is empty.
	 */
	private String tel="";
	private LinearLayout voucher_open_layout, default_account_open_layout;
	private TextView voucher_text, default_account_text;
	private TextView go_pay_text;
	private RelativeLayout voucher_relativeLayout, default_account_layout;
	/**
	 * isVoucher records whether a voucher is applied; isPerson records whether the saved account
	 * info is used, which hides the editable personal-info block.
	 */
	private boolean isVoucher = false, isPerson = false;
	private TextView identity_text, city_text, school_edit;
	private OptionsPickerView identityPickerView;
	private SOptionsPickerView areaPickerView;
	private SOptionsPickerView<GetSchoolGet.Info> schoolPickerView;
	private List<String> identity_list = new ArrayList<>();
	private List<String> area_list1 = new ArrayList<>();
	private List<List<String>> area_list2 = new ArrayList<>();
	private List<List<List<String>>> area_list3 = new ArrayList<>();
	private LinearLayout person_info_layout;
	/**
	 * jsonStr is the raw item array from the intent; Type 0 means a single-book order and any
	 * other value a multi-book order.
	 */
	private String jsonStr="";
	private int Type=0;
	private List<CourseListData> list = new ArrayList<>();
	/**
	 * coupon_id and diyongMoney describe the voucher sent with the order; both are reset to "" and
	 * 0 whenever the voucher is dropped.
	 */
	private String coupon_id = "";
	/**
	 * total is the sum of item prices sent to the server in initData; allMoney is the amount shown
	 * and passed to the cashier screen.
	 */
	private double diyongMoney = 0.00, allMoney=0.00, total=0.00;
	/**
	 * Volume label for the cashier screen: the shared volume when all items agree, "全册" when any
	 * two neighbouring items differ.
	 */
	private String limitVolume = "";
	private ConfirmOrderAdapter adapter;
	/**
	 * Profile values posted with the order; identity is "1" or "2", and region_id also scopes the
	 * school list request.
	 */
	private String identity = "", grade_id = "", region_id = "", school_id="";
	private EditText name_edit;
	private InputMethodManager inputMethodManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_order);
		jsonStr = getIntent().getStringExtra("jsonStr");
		// A missing "type" extra defaults to 0, so it is treated as a single-book order.
		Type = getIntent().getIntExtra("type", 0);
		// initView must run before initJson, because initJson notifies the adapter created there
		// and the server callbacks write into these views.
		initView();
		initIdenty();
		initArea();
		initJson();
		initSchool();
	}
	/**
	 * Filled by the school request below; it is both the school picker's data and the test for
	 * whether that picker may open.
	 */
	private List<PersonInfoActivity.IdentityList> school_list = new ArrayList<>();
	/**
	 * Reuses the single getSchoolGet instance, so the region filter is whatever region_id holds at
	 * the moment of this call.
	 */
	private void getSchoolData() {
		getSchoolGet.region_id = region_id;
		getSchoolGet.execute(this);
	}
	/**
	 * Created with an empty region; getSchoolData sets region_id before each execute.
	 */
	private GetSchoolGet getSchoolGet = new GetSchoolGet("",new AsyCallBack<GetSchoolGet.Info>() {

		@Override
		public void onSuccess(String toast, int type, GetSchoolGet.Info info) throws Exception {
			super.onSuccess(toast, type, info);
			// A type of 0 starts a fresh list and other types append to it. onFail empties the
			// list, which makes a school click show the no-school toast.
			if (type==0){
				school_list.clear();
			}
			school_list.addAll(info.schoolInfoList);
			schoolPickerView.setPicker((ArrayList) school_list);
		}

		@Override
		public void onFail(String toast, int type) throws Exception {
			super.onFail(toast, type);
			school_list.clear();
		}
	});
	private void initSchool() {
		schoolPickerView = new SOptionsPickerView<>(this);
		schoolPickerView.setPicker((ArrayList) school_list);
		schoolPickerView.setCyclic(false);
		schoolPickerView.setCancelable(true);
	}

	/**
	 * Turns each JSON object into a CourseListData, sums the prices into total and derives
	 * limitVolume before requesting account data. Any exception is swallowed and initData is then
	 * not called, so the list may stay partly filled and the amounts stay at 0. Examples are text
	 * that is not a JSON array or a price that Double.parseDouble rejects.
	 */
	private void initJson() {
		try{
			JSONArray jsonArray = new JSONArray(jsonStr);
			if (jsonArray!= null){
				for (int i=0; i<jsonArray.length(); i++){
					JSONObject jsonObject = jsonArray.optJSONObject(i);
					CourseListData data = new CourseListData();
					data.setClass_val(jsonObject.optString("class_val"));
					data.setGrade_id(jsonObject.optString("grade_id"));
					data.setGrade(jsonObject.optString("grade"));
					data.setPress(jsonObject.optString("press"));
					data.setPress_id(jsonObject.optString("press_id"));
					data.setCourse(jsonObject.optString("course"));
					data.setCourse_id(jsonObject.optString("course_id"));
					data.setVolume(jsonObject.optString("volume"));
					data.setInstitution(jsonObject.optString("institution"));
					data.setMoney(jsonObject.optString("money"));
					data.setPicurl(jsonObject.optString("picurl"));
					list.add(data);
				}
			}
			adapter.notifyDataSetChanged();
			for (int i=0; i<list.size(); i++){
				// Prices arrive as strings; for example "30" and "25.5" give a total of 55.5.
				total += Double.parseDouble(list.get(i).getMoney());
			}
			// With volumes A, A, A the loop keeps assigning the first item's volume; with A, A, B
			// the second comparison differs and sets "全册". An empty list leaves limitVolume as "".
			if (list.size()==1){
				limitVolume = list.get(0).getVolume();
			} else if (list.size()>1){
				for (int i=0; i<list.size()-1; i++){
					if (!list.get(i).getVolume().equals(list.get(i+1).getVolume())){
						limitVolume = "全册";
						break;
					}else {
						limitVolume = list.get(0).getVolume();
					}
				}
			}
			initData();
		} catch (Exception e){

		}
	}

	/**
	 * 获取个人账户等信息
	 */
	private void initData() {
		// Sends the user id and the summed total as strings; the response decides the voucher, the
		// price display and which profile block is shown.
		new GetConfirmOrder(BaseApplication.BasePreferences.getUserId()+"", total+"", new AsyCallBack<GetConfirmOrder.ConfirmOrderInfo>() {



			@Override
			public void onSuccess(String toast, int type, GetConfirmOrder.ConfirmOrderInfo confirmOrderInfo) throws Exception {
				super.onSuccess(toast, type, confirmOrderInfo);
				if (confirmOrderInfo == null){
					UtilToast.show(context, "网络状况差，请重试");
					finish();
					return;
				}
				tel = confirmOrderInfo.tel;
				// A type of "0", or a non-zero state, means no usable voucher; only a type other
				// than "0" with state 0 takes the server's money as the voucher amount.
				if (confirmOrderInfo.type.equals("0")){
					isVoucher = false;
					voucher_relativeLayout.setVisibility(View.GONE);
					voucher_open_img.setImageResource(R.mipmap.close);
					diyongMoney = 0.00;
					coupon_id = "";
					noYouHui();
				} else {
					if (confirmOrderInfo.state == 0){
						diyongMoney = confirmOrderInfo.money;
					}else{
						isVoucher = false;
						voucher_relativeLayout.setVisibility(View.GONE);
						voucher_open_img.setImageResource(R.mipmap.close);
						diyongMoney = 0.00;
						coupon_id = "";
						noYouHui();
					}
				}
				// All three size branches apply one rule: a voucher is kept only when the summed
				// price is strictly greater than it and it is non-zero. Price 30 with a 10 voucher
				// keeps it through youYouHui; price 10 with a 10 voucher drops it. For any
				// non-empty list allMoney is the plain sum, because BOOKS_ONE is 1, so the voucher
				// is not taken off the shown amount. An empty list matches no branch and allMoney
				// stays 0.
				if (list.size() == 1){

					if (Double.parseDouble(list.get(0).getMoney().toString().trim()) < diyongMoney){

						allMoney = Double.parseDouble(list.get(0).getMoney().toString().trim())*BOOKS_ONE;
						noYouHui();
					} else if (Double.parseDouble(list.get(0).getMoney().toString().trim()) == diyongMoney){

						allMoney = Double.parseDouble(list.get(0).getMoney().toString().trim())*BOOKS_ONE;
						noYouHui();
					} else {
						if (diyongMoney==0){
							noYouHui();
						}else{
							// The server's money and oid become diyongMoney and coupon_id for the
							// order request.
							youYouHui(confirmOrderInfo.money, confirmOrderInfo.oid);
						}
						allMoney = Double.parseDouble(list.get(0).getMoney().toString().trim())*BOOKS_ONE;
					}
				} else if (list.size() == 2 || list.size() == 3){ //2册或者3册
					double danjia = 0.00;
					for (int i=0; i<list.size(); i++){
						double temp = Double.parseDouble(list.get(i).getMoney());
						danjia = danjia + temp;
					}
					if (danjia < diyongMoney){
						allMoney = danjia*BOOKS_ONE;
						noYouHui();
					} else if (danjia == diyongMoney){
						allMoney = danjia*BOOKS_ONE;
						noYouHui();
					} else {
						if (diyongMoney==0){
							noYouHui();
						}else{
							youYouHui(confirmOrderInfo.money, confirmOrderInfo.oid);
						}
						allMoney = danjia*BOOKS_ONE;
					}
				} else if (list.size()>3){//3册以上
					double danjia = 0.00;
					for (int i=0; i<list.size(); i++){
						double temp = Double.parseDouble(list.get(i).getMoney());
						danjia = danjia + temp;
					}

					if (danjia < diyongMoney){

						allMoney = danjia*BOOKS_ONE;
						noYouHui();
					} else if (danjia == diyongMoney){
						allMoney = danjia*BOOKS_ONE;
						noYouHui();
					} else {
						if (diyongMoney==0){
							noYouHui();
						}else{
							youYouHui(confirmOrderInfo.money, confirmOrderInfo.oid);
						}
						allMoney = danjia*BOOKS_ONE;
					}
				}
				// A count of 0 hides the default-account row and shows the personal-info form
				// without filling it. Otherwise the profile fields are copied in and the school
				// list for the saved region is loaded.
				if (confirmOrderInfo.count == 0){
					default_account_layout.setVisibility(View.GONE);
					default_account_open_ing.setImageResource(R.mipmap.close);
					person_info_layout.setVisibility(View.VISIBLE);
				} else {
					default_account_layout.setVisibility(View.VISIBLE);

					// A usertype of "0" hides the default-account row and leaves the form
					// editable; any other value turns the default on and hides the form.
					if (confirmOrderInfo.usertype.equals("0")){
						default_account_layout.setVisibility(View.GONE);
						default_account_open_ing.setImageResource(R.mipmap.close);
						isPerson = false;
						person_info_layout.setVisibility(View.VISIBLE);
					} else {
						isPerson = true;
						default_account_open_ing.setImageResource(R.mipmap.open);
						person_info_layout.setVisibility(View.GONE);
					}
					identity = confirmOrderInfo.identity;
					grade_id = confirmOrderInfo.grade_id;
					region_id = confirmOrderInfo.region_id;
					school_id = confirmOrderInfo.school_id;
					getSchoolData();
					default_account_text.setText("默认使用" + confirmOrderInfo.nickname + "个人账户信息");
					default_account_open_ing.setImageResource(R.mipmap.open);
					// "1" maps to the student label and any other non-empty value to the parent
					// label, matching the "1"/"2" codes the identity picker sets.
					if (confirmOrderInfo.identity.equals("")) {
						identity_text.setText("未选择");
					} else if (confirmOrderInfo.identity.equals("1")) {
						identity_text.setText("学生");
					} else {
						identity_text.setText("家长");
					}
					if (confirmOrderInfo.region.equals("")) {
						city_text.setText("未选择");
					} else {
						city_text.setText(confirmOrderInfo.region);
					}
					name_edit.setText(confirmOrderInfo.nickname);
					school_edit.setText(confirmOrderInfo.school);
				}
				// The pattern always prints two decimals; for example 55.5 becomes "55.50".
				DecimalFormat fnum = new DecimalFormat("######0.00");
				all_book_text.setText("共" + list.size() + "册");
				all_money_text.setText(fnum.format(allMoney));
			}

			@Override
			public void onFail(String toast, int type) throws Exception {
				// Shows a toast and starts MainNavigationActivity; this screen is not finished
				// here.
				UtilToast.show(ConfirmOrderActivity.this, "网络状况差，请重试");
				Intent intent = new Intent(ConfirmOrderActivity.this, MainNavigationActivity.class);
				startActivity(intent);
			}
		}).execute(this);

	}

	/**
	 * Clears every voucher field, so the order carries no coupon id and an empty voucher amount.
	 */
	private void noYouHui(){
		isVoucher = false;
		voucher_relativeLayout.setVisibility(View.GONE);
		voucher_open_img.setImageResource(R.mipmap.close);
		diyongMoney = 0.00;
		coupon_id = "";
	}

	/**
	 * Applies the voucher; the voucher row stays hidden, and only the amount text and the toggle
	 * image change.
	 */
	private void youYouHui(double money, String oid){
		isVoucher = true;
		voucher_relativeLayout.setVisibility(View.GONE);
		voucher_text.setText(money+" 现金");
		voucher_open_img.setImageResource(R.mipmap.open);
		diyongMoney = money;
		coupon_id = oid;
	}

	/**
	 * 身份
	 */
	private void initIdenty() {
		// The order matters: picker index 0 maps to identity "1" and index 1 to "2" in the
		// selection listener.
		identity_list.add("学生");
		identity_list.add("家长");
		identityPickerView = new OptionsPickerView(this);
		identityPickerView.setPicker((ArrayList<String>) identity_list);
		identityPickerView.setCyclic(false);
		identityPickerView.setCancelable(true);
	}

	/**
	 * 地区
	 */
	private void initArea() {
		areaPickerView = new SOptionsPickerView<>(this);
		// The area picker gets its data only when AddressAction delivers it; the city click
		// handler in this class opens PersonInfoActivity instead of this picker.
		AddressAction.getInstance().loadData(this, new AddressAction.AddressCallBack() {
			@Override
			public void callBack(ArrayList<AddressAction.Address> array, ArrayList<ArrayList<AddressAction.Address>> city, ArrayList<ArrayList<ArrayList<AddressAction.Address>>> area) {
				areaPickerView.setPicker(array, city, area, true);
				areaPickerView.setCyclic(false, false, false);
				areaPickerView.setCancelable(true);
			}
		});
	}

	private void initView(){
		title_left = (ImageView) findViewById(R.id.title_left);
		title_left.setOnClickListener(this);
		title_name = (TextView) findViewById(R.id.title_name);
		title_left.setVisibility(View.VISIBLE);
		title_name.setText("确认订单");
		confirm_order_listview = (MyListView) findViewById(R.id.confirm_order_listview);
		all_book_text = (TextView) findViewById(R.id.all_book_text);
		all_money_text = (TextView) findViewById(R.id.all_money_text);
		call_phone_img = (ImageView) findViewById(R.id.call_phone_img);
		call_phone_img.setOnClickListener(this);
		go_pay_text = (TextView) findViewById(R.id.go_pay_text);
		go_pay_text.setOnClickListener(this);
		voucher_relativeLayout = (RelativeLayout) findViewById(R.id.voucher_relativeLayout);
		default_account_layout = (RelativeLayout) findViewById(R.id.default_account_layout);
		person_info_layout = (LinearLayout) findViewById(R.id.person_info_layout);
		voucher_text = (TextView) findViewById(R.id.voucher_text);
		default_account_text = (TextView) findViewById(R.id.default_account_text);
		voucher_open_img = (ImageView) findViewById(R.id.voucher_open_img);
		default_account_open_ing = (ImageView) findViewById(R.id.default_account_open_ing);
		voucher_open_layout = (LinearLayout) findViewById(R.id.voucher_open_layout);
		voucher_open_layout.setOnClickListener(this);
		default_account_open_layout = (LinearLayout) findViewById(R.id.default_account_open_layout);
		default_account_open_layout.setOnClickListener(this);
		identity_text = (TextView) findViewById(R.id.identity_text);
		identity_text.setOnClickListener(this);
		city_text = (TextView) findViewById(R.id.city_text);
		city_text.setOnClickListener(this);
		name_edit = (EditText) findViewById(R.id.name_edit);
		school_edit = (TextView)findViewById(R.id.school_edit);
		school_edit.setOnClickListener(this);
		adapter = new ConfirmOrderAdapter(this, list);
		confirm_order_listview.setAdapter(adapter);
//		失去焦点时收起软键盘
		name_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus){
					UtilKeyBoard.closeKeybord(name_edit,context);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Clearing focus first fires the focus listener, which hides the keyboard before any
		// dialog or picker appears.
		name_edit.clearFocus();
		super.onClick(v);
		switch (v.getId()){
			case R.id.title_left:
				finish();
				break;
			case R.id.default_account_open_layout:
				// Switches between the saved account info (form hidden) and editing it (form
				// shown); only the view and isPerson change, not identity or region.
				if (!isPerson){
					default_account_open_ing.setImageResource(R.mipmap.open);
					person_info_layout.setVisibility(View.GONE);
					isPerson = true;
				}else{
					default_account_open_ing.setImageResource(R.mipmap.close);
					person_info_layout.setVisibility(View.VISIBLE);
					isPerson = false;
				}
				break;
			case R.id.identity_text:
				identityPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
					@Override
					public void onOptionsSelect(int options1, int option2, int options3) {
						identity_text.setText(identity_list.get(options1).toString());
						// The chosen label decides the code: "学生" gives "1", anything else gives
						// "2".
						if (identity_text.getText().toString().trim().equals("学生")){
							identity = "1";
						}else{
							identity = "2";
						}
					}
				});
				identityPickerView.show();
				break;
			case R.id.city_text:
				// Only an unset region opens the profile screen; once a region is shown, a tap
				// does nothing.
				if (city_text.getText().toString().equals("未选择")){
					Intent intent = new Intent(this, PersonInfoActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.school_edit:
				// Schools depend on region_id, so a region must be set and the loaded list must be
				// non-empty before the picker opens.
				if (region_id.equals("")){
					UtilToast.show(ConfirmOrderActivity.this, "请先选择所在地区");
				}else{
					if (school_list.size()==0){
						UtilToast.show(ConfirmOrderActivity.this, "所在地区没有学校");
					}else{
						schoolPickerView.show();
						schoolPickerView.setOnoptionsSelectListener(new SOptionsPickerView.OnOptionsSelectListener() {
							@Override
							public void onOptionsSelect(Smodel options1, Smodel option2, Smodel options3) {
								// Saves the picked school to the server; only a response equal to
								// "1" updates the text and notifies MyFragment. onEnd shows the
								// server's toast whatever the outcome.
								new PostSetSchool(BaseApplication.BasePreferences.getUserId()+"", options1.id, new AsyCallBack() {
									@Override
									public void onSuccess(String toast, int type, Object o) throws Exception {
										super.onSuccess(toast, type, o);
										if (o.equals("1")){
											try {
												((MyFragment.DataCallBack)getAppCallBack(MyFragment.class)).onData();
											} catch (Exception e) {
												e.printStackTrace();
											}
											school_edit.setText(options1.text);
										}
									}

									@Override
									public void onEnd(String toast, int type) throws Exception {
										super.onEnd(toast, type);
										UtilToast.show(ConfirmOrderActivity.this, toast);
									}
								}).execute(ConfirmOrderActivity.this);
							}
						});
					}
				}
				break;
			case R.id.call_phone_img:
				// The call is placed only after the user confirms in the dialog; ACTION_CALL dials
				// directly instead of opening the dialer.
				if (!tel.equals("")){
					DialogCommandWrapper.createAlertDialog(
							this,
							getString(R.string.dg_call),
							tel,
							new Runnable() {

								@Override
								public void run() {
									Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
									startActivity(intent);
								}
							}).show();
				}
				break;
			case R.id.go_pay_text:
				// Checks run in the order identity, name, region, and only the first missing value
				// is reported.
				if (identity.equals("")){
					UtilToast.show(this, "请选择身份");
				}else if (name_edit.getText().toString().trim().equals("")){
					UtilToast.show(this, "请填写你的名字（建议填写真实信息）");
				}else if (region_id.equals("")){
					UtilToast.show(this, "请选择所在地区");
				}else {
					Log.e("Type的状态", Type+"");
					if (Type == 0){//单买下单
						Log.e("单买下单", Type+"");
						// A voucher of 0 is sent as an empty string; 10.0 is sent as "10.0".
						String temp = diyongMoney==0.00?"":diyongMoney+"";
						// The single-book request takes every item field from the first list entry
						// only.
						new PostBookOne(BaseApplication.BasePreferences.getUserId()+"", identity, name_edit.getText().toString().trim(), region_id,
								school_id, list.get(0).getGrade_id(), list.get(0).getPress_id(), list.get(0).getCourse_id()
								, list.get(0).getVolume(), list.get(0).getInstitution(), list.get(0).getMoney()+""
								, coupon_id, temp, list.get(0).getPicurl(), new AsyCallBack<PostBookOne.BookOneInfo>() {
							@Override
							public void onSuccess(String toast, int type, PostBookOne.BookOneInfo bookOneInfo) throws Exception {
								super.onSuccess(toast, type, bookOneInfo);
								// Other screens are refreshed before the second request, so their
								// lists update even if that request later fails.
								refreshData();
								xiadanOne(bookOneInfo.order_number);
							}

							@Override
							public void onFail(String toast, int type) throws Exception {
								UtilToast.show(context, "网络连接异常");
							}
						}).execute(ConfirmOrderActivity.this);
					}else{
						Log.e("多个下单", Type+"");
						String temp = diyongMoney==0.00?"":diyongMoney+"";
						// pinJson supplies all items as one JSON array string.
						new PostBookMore(BaseApplication.BasePreferences.getUserId()+"", coupon_id, temp
								, pinJson(), name_edit.getText().toString().trim(), region_id, school_id, identity, new AsyCallBack<PostBookMore.BookMoreInfo>() {
							@Override
							public void onSuccess(String toast, int type, PostBookMore.BookMoreInfo bookMoreInfo) throws Exception {
								super.onSuccess(toast, type, bookMoreInfo);
								refreshData();
								xiadanMore(bookMoreInfo.data);
							}
						}).execute(ConfirmOrderActivity.this);
					}
				}
				break;
		}
	}

	/**
	 * 多本下单
	 * @param order_number
	 */
	private void xiadanMore(String order_number) {
		// Second step of a multi-book order: it submits the number from PostBookMore and, on
		// success, passes the returned data to the cashier as the order number.
		new PostBookMoreXia(order_number, new AsyCallBack<PostBookMoreXia.BookMoreXiaInfo>() {
			@Override
			public void onSuccess(String toast, int type, PostBookMoreXia.BookMoreXiaInfo bookMoreXiaInfo) throws Exception {
				super.onSuccess(toast, type, bookMoreXiaInfo);
				// Titles name at most two items; a third or later item is shown only as "......".
				String title1 = "", title2 = "", title3 = "";
				if (list.size()==1){
					title1 = list.get(0).getClass_val()+" "+list.get(0).getGrade()+" "+list.get(0).getCourse();
				}else if (list.size()==2){
					title1 = list.get(0).getClass_val()+" "+list.get(0).getGrade()+" "+list.get(0).getCourse();
					title2 = list.get(1).getClass_val()+" "+list.get(1).getGrade()+" "+list.get(1).getCourse();
				}else if (list.size()>2){
					title1 = list.get(0).getClass_val()+" "+list.get(0).getGrade()+" "+list.get(0).getCourse();
					title2 = list.get(1).getClass_val()+" "+list.get(1).getGrade()+" "+list.get(1).getCourse();
					title3 = "......";
				}
				BaseApplication.payType = 0;
				// The city label is checked again here; while it is unset the cashier is not
				// opened, although the order request has already succeeded.
				if (city_text.getText().equals("未选择")){
					UtilToast.show(context, "请先选择所在地区");
				}else{
					startActivity(new Intent(ConfirmOrderActivity.this, CashierActivity.class)
							.putExtra("picurl", list.get(0).getPicurl()).putExtra("money", allMoney)
							.putExtra("title1", title1).putExtra("title2", title2).putExtra("title3", title3)
							.putExtra("limit", limitVolume).putExtra("type", Type).putExtra("order_number", bookMoreXiaInfo.data));
					// This screen is closed through the application's activity registry once the
					// cashier has been started.
					BaseApplication.INSTANCE.finishActivity(ConfirmOrderActivity.class);
				}
			}
		}).execute(ConfirmOrderActivity.this);
	}

	/**
	 * 单个下单
	 * @param order_number
	 */
	private void xiadanOne(String order_number) {
		// Single-book version of xiadanMore; it takes the number from PostBookOne and passes the
		// same extras to the cashier.
		new PostBookOneXia(order_number, new AsyCallBack<PostBookOneXia.BookOneXiaInfo>() {
			@Override
			public void onSuccess(String toast, int type, PostBookOneXia.BookOneXiaInfo bookOneXiaInfo) throws Exception {
				super.onSuccess(toast, type, bookOneXiaInfo);

				String title1 = "", title2 = "", title3 = "";
				if (list.size()==1){
					title1 = list.get(0).getClass_val()+" "+list.get(0).getGrade()+" "+list.get(0).getCourse();
				} else if (list.size()==2){
					title1 = list.get(0).getClass_val()+" "+list.get(0).getGrade()+" "+list.get(0).getCourse();
					title2 = list.get(1).getClass_val()+" "+list.get(1).getGrade()+" "+list.get(1).getCourse();
				} else if (list.size()>2){
					title1 = list.get(0).getClass_val()+" "+list.get(0).getGrade()+" "+list.get(0).getCourse();
					title2 = list.get(1).getClass_val()+" "+list.get(1).getGrade()+" "+list.get(1).getCourse();
					title3 = "......";
				}
				BaseApplication.payType = 0;
				if (city_text.getText().equals("未选择")){
					UtilToast.show(context, "请先选择所在地区");
				} else{
					startActivity(new Intent(ConfirmOrderActivity.this, CashierActivity.class)
							.putExtra("picurl", list.get(0).getPicurl())
							.putExtra("money", allMoney).putExtra("title1", title1)
							.putExtra("title2", title2).putExtra("title3", title3)
							.putExtra("limit", limitVolume)
							.putExtra("type", Type).putExtra("order_number", bookOneXiaInfo.data));
					BaseApplication.INSTANCE.finishActivity(ConfirmOrderActivity.class);
				}
			}
		}).execute(ConfirmOrderActivity.this);
	}

	/**
	 * All three factors are 1, and only BOOKS_ONE is used, so the shown price equals the summed
	 * price.
	 */
	public static final double BOOKS_ONE = 1;
	public static final double BOOKS_TWO = 1;
	public static final double BOOKS_THREE = 1;
	/**
	 * Each static reference is refreshed only if its screen has set it; a null reference is
	 * skipped.
	 */
	private void refreshData() {
		if (ShoppingCartFragment.shopCar!= null){
			ShoppingCartFragment.shopCar.refresh();
		}
		if (AlreadyPaidFragment.paid != null){
			AlreadyPaidFragment.paid.refresh();
		}
		if (PendingPaymentFragment.payment != null){
			PendingPaymentFragment.payment.refresh();
		}
		if (ShoppingCartActivity.shopCar != null)
			ShoppingCartActivity.shopCar.refresh();
	}
	/**
	 * 拼接多本下单所需的 JSON 数组
	 * @return
	 */
	private String pinJson(){
		// Returns "" if building the array throws, and that empty string is then posted as the
		// item list.
		String jsonstr = "";
		try{
			JSONArray array = new JSONArray();
			for (int i=0; i<list.size(); i++){
				JSONObject object = new JSONObject();
				// Each object carries only the ids, volume, institution, money and picture URL;
				// display fields such as grade and course names are left out.
				object.put("grade_id", list.get(i).getGrade_id());
				object.put("press_id", list.get(i).getPress_id());
				object.put("course_id", list.get(i).getCourse_id());
				object.put("volume", list.get(i).getVolume());
				object.put("institution", list.get(i).getInstitution());
				object.put("money", list.get(i).getMoney());
				object.put("picurl", list.get(i).getPicurl());
				array.put(object);
			}
			jsonstr = array.toString();
		}catch (Exception e){

		}
		return jsonstr;
	}
}
