/*
 * Screen for editing the user's nickname. It is prefilled from the "name" extra, and a "保存" text
 * in the header right side acts as the save action. Save checks the input locally, then
 * setUserName posts the numeric user id and the nickname. Only a "200" code counts as success. On
 * success, upData posts the nickname a second time under the string user id, and the screen
 * returns the new name with result code 1 and finishes without waiting for that second request.
 */
package com.calravia.stu.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lc.tgxm.R;
import com.calravia.stu.app.LibSharePreference;
import com.calravia.stu.base.BaseActivity;
import com.calravia.stu.imlib.helper.Util;
import com.calravia.stu.model.bean.ParseOtoUserInfoData;
import com.calravia.stu.widget.HeaderView;
import com.fenrilio.helper.util.UtilToast;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 修改昵称的页面
 * */
public class AlterNameActivity extends BaseActivity {
    private HeaderView headerView;
    @BindView(R.id.list)
    EditText et_name;
    private String name;
    private String TAG = AlterNameActivity.class.getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.calravia.stu.R.layout.activity_altername);
        initTitlebarBack("修改昵称");
        ButterKnife.bind(this);
        // May be null when the caller passes no extra; initData prefills the field only for a
        // non-empty value.
        name =getIntent().getStringExtra("name");
        initData();
    }

    @Override
    protected void initPresenter() {

    }

    private void initData() {
        headerView = (HeaderView) findViewById(com.calravia.stu.R.id.titlebar);
        headerView.setRightName("保存");
        // The view returned for RTEXT is cast to TextView and becomes the save action.
        TextView tvRight = (TextView) headerView.activateView(HeaderView.TitleType.RTEXT);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name = et_name.getText().toString();
                // Only an exactly empty string is rejected, so a name made only of spaces passes
                // this check.
                if(name.equals("")){
                    Util.showToast(AlterNameActivity.this,"用户名不的为空");
                }else if(name.length()>20){
                    Util.showToast(AlterNameActivity.this,"输入名字过长");
                }else{
                    //设置用户名
                    setUserName(name);

                }
            }
        });
        if(name != null && !"".equals(name)){
            et_name.setText(name);
            // Puts the cursor after the prefilled text so typing continues at the end.
            et_name.setSelection(name.length());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void setUserName(final String name){
        Log.e(TAG, "setUserName: "+ LibSharePreference.getDorUserID(this));
        // -1 means no stored id; the user gets a toast and no request is sent.
        int dorid = LibSharePreference.getDorUserID(this);
        if(-1==dorid){
            UtilToast.show(this,"网络不好，请重新登录");
            return;
        }
        OkHttpUtils.post().url("http://api.userinfo.example/index.php/interfaces/two/userinfo/set_name")
                .addParams("user_id",""+LibSharePreference.getDorUserID(this))
                .addParams("nickname",name)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e(TAG, "xbsonError: "+"修改失败");
                Util.showToast(AlterNameActivity.this,"修改失败");

            }
            @Override
            public void onResponse(String response, int id) {
                // A response that parses to null, or any code other than "200", is reported as a
                // failure and the screen stays open.
                ParseOtoUserInfoData result = ParseOtoUserInfoData.parse(response);
                if (result == null || !"200".equals(result.getCode())) {
                    Util.showToast(AlterNameActivity.this,"修改失败");
                    return;
                }
                // Started before finish(); its callbacks only log, so a failure here is never
                // shown to the user.
                upData(name);
                Intent intent = new Intent(AlterNameActivity.this,PersonageActivity.class);
                intent.putExtra("name",name);
                // Result code 1 with the "name" extra is what the caller receives; setResult uses
                // only the code and the extras, not the target class.
                setResult(1,intent);
                finish();
                Util.showToast(AlterNameActivity.this,"修改成功");
            }
        });
    }
    private void upData(final String name){
        // user_id here comes from getUserId (a string), not from the numeric getDorUserID used by
        // setUserName.
        OkHttpUtils.post().url("http://api.usersync.example/public/index.php/interfaces/two/users/synchavatar")
                .addParams("user_id", LibSharePreference.getUserId(this))
                .addParams("nickname", name)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e(TAG, "1to1onError: " + "修改失败");
            }
            @Override
            public void onResponse(String response, int id) {
                Log.e(TAG, "onResponse: " + "修改成功" + name+response);
            }
        });
    }

}
