/*
 * Redeems a code that the user types in. On click the input is routed by substring: codes
 * containing "spjdsc" go to ExchangeSCCode, codes containing "spjdxc" go to ExchangeXCCode, and
 * anything else goes to ExchangeCode. The generic exchange passes FavorableActivity to
 * startVerifyActivity only when the result code is "200". The other two exchanges show the server
 * message and then reload mList, the user's card list, through GetFavorCode, which replaces its
 * contents on each success.
 */
package com.lc.tgxm.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lc.tgxm.BaseApplication;
import com.lc.tgxm.R;
import com.lc.tgxm.conn.ExchangeCode;
import com.lc.tgxm.conn.ExchangeSCCode;
import com.lc.tgxm.conn.ExchangeXCCode;
import com.lc.tgxm.conn.GetFavorCode;
import com.lc.tgxm.model.MyYouHui;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class FavorableAddActivity extends BaseActivity{
	private EditText favorable_add_et;
	private Button favorable_add_btn;
	private String inputText;
	private List<MyYouHui> mList=new ArrayList<MyYouHui>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initContenViewAndBack(R.layout.activity_favorable_add, R.string.favorable_name);
		initView();
	}
	

	private void initView() {
		favorable_add_et=(EditText)findViewById(R.id.favorable_add_et);
		favorable_add_btn=(Button)findViewById(R.id.favorable_add_btn);
		favorable_add_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is read into the field and into a local; the local is what gets checked
				// and sent.
				inputText=""+favorable_add_et.getText().toString();
				String uid=""+BaseApplication.BasePreferences.getUserId();
				String input=""+favorable_add_et.getText().toString();
				// An empty input stops here with a toast, and no request is made.
				if(input.equals("")){
					Toast.makeText(getApplicationContext(), "输入内容不能为空"+input, Toast.LENGTH_LONG).show();
					return;
					
				}else if(input.contains("spjdsc")){
					shcExchange(uid,input);
				}else if(input.contains("spjdxc")){
					xiaExchange(uid,input);
				}else{
					exChange(uid,input);
				}
			}
		});
	}
	
	private boolean codeRepeat(String input) {
		initList();
		if(input.length()<=6){
			return false;
		}else{
			if(mList.size()!=0){
				for(int i=0;i<mList.size();i++){
					String typeCode=mList.get(i).getType_code();
					String inputCode=input.substring(0, 6);
					if(typeCode.equals(inputCode)){
						return true;
					}
				}
				return false;
			}
			return false;
		}
	}

	//获取优惠卡列表
	private void initList() {
		new GetFavorCode(""+BaseApplication.BasePreferences.getUserId(),new AsyCallBack<List<MyYouHui>>() {

			@Override
			public void onSuccess(String toast, int type, List<MyYouHui> datas)
					throws Exception {
				super.onSuccess(toast, type, datas);
				// Clearing before addAll leaves mList as an exact copy of the latest server list,
				// so there are no duplicates from earlier loads.
				mList.clear();
				mList.addAll(datas);
			}

			@Override
			public void onFail(String toast, int type) throws Exception {
				super.onFail(toast, type);
				UtilToast.show(FavorableAddActivity.this, toast);
			}
		}).execute(this);
	}
	
	//兑换码兑换
	private void exChange(String uid,String input){
		new ExchangeCode(uid, input, new AsyCallBack<ExchangeCode.Info>() {
			@Override
			public void onSuccess(String toast, int type, ExchangeCode.Info info)
					throws Exception {
				super.onSuccess(toast, type, info);

				// The code is compared as the string "200", and calling equals on the literal
				// means a null code simply falls into the else branch.
				if ("200".equals(info.code)) {
					UtilToast.show(FavorableAddActivity.this, info.msg);
					startVerifyActivity(FavorableActivity.class);
				} else {
					UtilToast.show(FavorableAddActivity.this, info.msg);
				}
			}
		}).execute(this);
	};
	
	//兑换含"spjdsc"的码
	private void shcExchange(String uid,String input){
		new ExchangeSCCode(uid,input, new AsyCallBack<ExchangeSCCode.Info>() {
			@Override
			public void onSuccess(String toast, int type, ExchangeSCCode.Info info)
					throws Exception {
				super.onSuccess(toast, type, info);
					// The message is shown whatever the outcome, and the list is reloaded
					// afterwards so mList reflects the exchange.
					UtilToast.show(FavorableAddActivity.this, info.msg);
					initList();
			}
		}).execute(this);
	};
	
	//兑换含"spjdxc"的码
	private void xiaExchange(String uid, String input) {
		new ExchangeXCCode(uid,input, new AsyCallBack<ExchangeXCCode.Info>() {
			@Override
			public void onSuccess(String toast, int type, ExchangeXCCode.Info info)
					throws Exception {
				super.onSuccess(toast, type, info);
					// This mirrors shcExchange: it toasts the reply message and then refreshes
					// mList.
					UtilToast.show(FavorableAddActivity.this, info.msg);
					initList();
			}
		}).execute(this);
	};
			
}
