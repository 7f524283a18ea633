/*
 * Abstract base for activities. onCreate makes the status bar translucent, lets the subclass set
 * up its presenter, then runs a single-sign-on check. The check registers a receiver that finishes
 * the activity on the "bd_sxb_exit" broadcast. When an XBS user id is stored, it also asks the
 * server which device holds the session. If that device id differs from the stored IMEI, the
 * activity logs out of the live SDK, wipes the stored login values and shows a dialog that leads
 * to the main screen. The title-bar helpers look up R.id.titlebar, so they only work once the
 * current layout contains it. onDestroy unregisters the receiver and releases the view binding.
 */
package com.calravia.stu.base;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.Unbinder;

import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.calravia.stu.R;
import com.calravia.stu.app.LibSharePreference;
import com.calravia.stu.imlib.model.UserInfo;
import com.calravia.stu.livelib.model.MySelfInfo;
import com.calravia.stu.livelib.utils.LogConstants;
import com.calravia.stu.livelib.utils.SxbLog;
import com.calravia.stu.widget.HeaderView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc   : 项目基础 Activity
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set by the title-bar helpers; it stays null until one of them runs.
     */
    protected HeaderView headerView;
    /**
     * Subclasses assign this after binding views. It is released in onDestroy only when it is
     * non-null.
     */
    protected Unbinder unbinder;
    /**
     * Created in checkSSO during every onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver recv;

    /**
     * No content view is set here. The presenter is created before the SSO check starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatus(true);
        initPresenter();
        checkSSO();
    }

    /**
     * 初始化 Presenter
     */
    protected abstract void initPresenter();

    //标题栏系列

    /**
     * 第一行头部
     */
    protected void initContenView(int viewById) {
        // Sets the title without a back button, through setTitleName.
        setTitleName(viewById);
    }



    /**
     * 初始化头部的带返回键的bar
     *
     * @param viewById
     */
    protected void initContenViewAndBack(int viewById) {
        // Delegates to the resource-id overload of initTitlebarBack.
        initTitlebarBack(viewById);
    }

    /**
     * 设置头部显示字符 带返回
     */
    protected void initTitlebarBack(String name) {
        // If the layout has no view with id titlebar, this gives null and the next call throws.
        headerView = (HeaderView) findViewById(R.id.titlebar);
        headerView.setTitleName(name);
        // activateView returns the back view; tapping it closes this activity.
        View ivLeft = headerView.activateView(HeaderView.TitleType.BACK);
        ivLeft.setOnClickListener((View view) -> {
            finish();
        });
    }

    protected void initTitlebarBack(int resid) {
        headerView = (HeaderView) findViewById(R.id.titlebar);
        headerView.setTitleName(resid);
        View ivLeft = headerView.activateView(HeaderView.TitleType.BACK);
        ivLeft.setOnClickListener((View view) -> {
            finish();
        });
    }


    /**
     * 设置头部显示字符 不带返回
     *
     * @param resid
     */
    protected void setTitleName(int resid) {
        headerView = (HeaderView) findViewById(R.id.titlebar);
        headerView.setTitleName(resid);
    }

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, and every exception is swallowed here.
        try {
            unregisterReceiver(recv);
        } catch (Exception e) {
            //do nothing
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    /**
     * 设置状态栏为沉浸或者不沉浸
     *
     * @param on
     */
    protected void setTranslucentStatus(boolean on) {
        // FLAG_TRANSLUCENT_STATUS exists only from KitKat (API 19), so on older devices this call
        // does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window win = getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            if (on) {
                winParams.flags |= bits;
            } else {
                winParams.flags &= ~bits;
            }
            // The flag change only takes effect once the modified params are written back to the
            // window.
            win.setAttributes(winParams);
        }
    }


    private void checkSSO() {
        recv = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Finishes this activity whenever the forced-exit broadcast is sent.
                if (intent.getAction().equals("bd_sxb_exit")) {
                    SxbLog.d("BaseActivity", LogConstants.ACTION_HOST_KICK + LogConstants.DIV +
                            MySelfInfo.getInstance().getId() + LogConstants.DIV + "on force off line");
                    finish();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("bd_sxb_exit");
        registerReceiver(recv, filter);

        // A stored -1 means no logged-in account, so no request is made.
        int xbs_id = LibSharePreference.getXBSUserId(this);
        final String imei = LibSharePreference.getPhoneImei(this);
        Log.e("imei", imei);
        if (-1 != xbs_id) {
            // 账号在其他设备登录时清除本地登录信息
            OkHttpUtils.get()
                    .url("https://api.service.example/index.php/interfaces/two/users/ssologin")
                    .addParams("user_id", xbs_id + "")
                    .build().execute(new StringCallback() {
                // A network failure leaves the stored login state as it is.
                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        JSONObject object = new JSONObject(response);
                        // optInt gives 0 when "code" is missing, so only an exact 200 goes on.
                        int code = object.optInt("code");
                        if (200 == code) {
                            JSONObject object1 = object.optJSONObject("data");
                            // getString throws JSONException when sso_id is absent, and the catch
                            // below handles it.
                            String sso_id = object1.getString("sso_id");
                            // Example: server "abc" and local "abc" keeps the session; server
                            // "xyz" ends it. An empty sso_id also keeps the session.
                            if (!TextUtils.isEmpty(sso_id) && !sso_id.equals(imei)) {
                                logoutIm();
                                MySelfInfo.getInstance().clearCache(getBaseContext());
                                // Resetting to -1 makes the next checkSSO skip the server request.
                                LibSharePreference.saveXBSUserId(BaseActivity.this, -1);
                                LibSharePreference.saveUserId(BaseActivity.this, "");
                                LibSharePreference.saveDorUserID(-1, BaseActivity.this);
                                LibSharePreference.saveUserSig(BaseActivity.this, "");
                                LibSharePreference.saveUserNum("", BaseActivity.this);
                                LibSharePreference.saveUserName(BaseActivity.this, "");
                                UserInfo.getInstance().setUserSig(null);
                                UserInfo.getInstance().setId(null);
                                // The dialog cannot be cancelled, so the button is the only way
                                // out of it.
                                AlertDialog alertDialog = new AlertDialog.Builder(BaseActivity.this)
                                        .setTitle("账户信息")
                                        .setMessage("账号在其他设备登录，已退出当前账号")
                                        .setPositiveButton("确定", (dialog, which) -> {
                                            dialog.dismiss();
                                            Intent toMain = new Intent();
                                            // Opens the main screen through the implicit action
                                            // "com.lc.main", then finishes this activity.
                                            toMain.setAction("com.lc.main");
                                            startActivity(toMain);
                                            finish();
                                        })
                                        .setCancelable(false)
                                        .create();
                                alertDialog.show();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
    /**
     * Both callbacks are empty, so local data is cleared whether or not the SDK logout succeeds.
     */
    private void logoutIm() {
        ILiveLoginManager.getInstance().iLiveLogout(new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {

            }
        });
    }
}
