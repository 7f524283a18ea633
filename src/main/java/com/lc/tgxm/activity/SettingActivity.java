/*
 * Settings screen with rows for changing the password, opening the about page, clearing the cache
 * and logging out. The cache row shows the total cache size when the screen is created and again
 * after clearing; if computing the size throws, the error is printed and the text is left as it
 * was. Logout asks for confirmation through a DeleteDialog. It then resets the stored user and
 * session values and logs out through LoginPresenter. Finally it notifies MyFragment's callback,
 * tells any registered cart screens to exit, and closes this screen.
 */
package com.lc.tgxm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lc.tgxm.BaseApplication;
import com.lc.tgxm.LoginPresenter;
import com.lc.tgxm.R;
import com.lc.tgxm.dialog.DeleteDialog;
import com.lc.tgxm.fragment.MyFragment;
import com.lc.tgxm.fragment.ShoppingCartFragment;
import com.calravia.stu.app.LibSharePreference;
import com.fenrilio.helper.util.UtilData;
import com.fenrilio.helper.util.UtilToast;

public class SettingActivity extends BaseActivity implements View.OnClickListener{
    private RelativeLayout setting_login_pwd,setting_about,setting_clear_cache;
    private TextView setting_clear_cache_num,setting_out;
    private LoginPresenter mLoginPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android only accepts window features requested before content is set, so this must
        // precede the layout setup on the next line.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initContenViewAndBack(R.layout.activity_setting, R.string.setting);
        // Created before initView and used only by the logout branch.
        mLoginPresenter = new LoginPresenter(this);
        initView();

    }

    private void initView() {
        setting_login_pwd = (RelativeLayout) findViewById(R.id.setting_login_pwd);
        setting_login_pwd.setOnClickListener(this);
        setting_about = (RelativeLayout) findViewById(R.id.setting_about);
        setting_about.setOnClickListener(this);
        setting_clear_cache = (RelativeLayout) findViewById(R.id.setting_clear_cache);
        setting_clear_cache.setOnClickListener(this);
        setting_clear_cache_num = (TextView) findViewById(R.id.setting_clear_cache_num);
        try {
            setting_clear_cache_num.setText(UtilData.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setting_out = (TextView) findViewById(R.id.setting_out);
        setting_out.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.setting_login_pwd:
                Intent intent=new Intent(this,ModifyPWDActivity.class);
                startActivity(intent);
                break;
            case R.id.setting_about:
                Intent intent1=new Intent(this,AboutActivity.class);
                startActivity(intent1);
                break;
            case R.id.setting_clear_cache:
                // The size is recomputed after clearing so the label shows what is left.
                UtilData.clearAllCache(this);
                try {
                    setting_clear_cache_num.setText(UtilData.getTotalCacheSize(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                UtilToast.show(this,"已清除缓存");
                break;
            case R.id.setting_out:
                // onDelete runs only once the user confirms in the dialog.
                DeleteDialog dialog=new DeleteDialog(this){
                    @Override
                    protected void onDelete() {
                        // Stored values are reset first, then the live session is logged out, and
                        // only then are the screens notified.
                        BaseApplication.BasePreferences.putUserId(-1);
                        BaseApplication.BasePreferences.putSpec(false);
                        LibSharePreference.saveXBSUserId(SettingActivity.this,-1);
                        LibSharePreference.saveUserId(SettingActivity.this,"");
                        LibSharePreference.saveUserSig(SettingActivity.this,"");
                        LibSharePreference.saveMsgList(SettingActivity.this,null);
                        mLoginPresenter.iLiveLogout();
                        // An exception from the cast or from any notification skips the remaining
                        // ones, but it is caught, so finish below still runs.
                        try {
                            ((MyFragment.DataCallBack)getAppCallBack(MyFragment.class)).onData();
                            // Each static cart hook is checked for null, so exit is called only on
                            // cart screens that are currently registered.
                            if (ShoppingCartFragment.shopCar!=null){
                                ShoppingCartFragment.shopCar.exit();
                            }
                            if (ShoppingCartActivity.shopCar!=null){
                                ShoppingCartActivity.shopCar.exit();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        finish();
                    }
                };
                dialog.setTopTitle("确定要退出登录吗？");
                dialog.show();
                break;
        }
    }
}
