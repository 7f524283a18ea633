/*
 * Base for the app's screens. It sets a window status flag before the superclass onCreate and
 * offers helpers that set the content view and the title bar, optionally with a back arrow that
 * finishes the screen. On every resume it reports to the analytics agent and runs a single sign-on
 * check. The check asks the server for the stored user's sso id; if it differs from the locally
 * saved id and does not contain "web", it logs out of the live SDK, clears the stored identity and
 * shows a blocking dialog that leads to the main navigation screen.
 */
package com.lc.tgxm.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lc.tgxm.BaseApplication;
import com.lc.tgxm.R;
import com.lc.tgxm.conn.CheckSSOLogin;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.umeng.analytics.MobclickAgent;
import com.calravia.stu.app.LibSharePreference;
import com.calravia.stu.widget.HeaderView;
import com.fenrilio.helper.activity.AppActivity;
import com.fenrilio.helper.http.AsyCallBack;

public class BaseActivity extends AppActivity {
    /**
     * Uses the subclass's simple name, so each screen logs under its own tag.
     */
    protected String TAG = getClass().getSimpleName();
    protected HeaderView viewTitle;
    private boolean mIsFullScreen = true;
    private boolean isStatusBarTranslate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the flag is already on the window before any subclass
        // sets its content.
        setTranslucentStatus(true);
        super.onCreate(savedInstanceState);
    }

    protected void initContenView(int contenId, int titleId) {
        setContentView(contenId);
        setTitleName(titleId);
    }

    /**
     * The content must be set first, because the title bar helper looks up R.id.titlebar inside
     * that layout.
     */
    protected void initContenViewAndBack(int contenId, int titleId) {
        setContentView(contenId);
        initTitlebarBack(titleId);
    }

    /**
     * The String and int overloads do the same work; the int one takes a string resource id.
     */
    protected void initTitlebarBack(String strId) {
        viewTitle = (HeaderView) findViewById(R.id.titlebar);
        viewTitle.setTitleName(strId);
        View ivLeft = viewTitle.activateView(HeaderView.TitleType.BACK);
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    protected void initTitlebarBack(int strId) {
        viewTitle = (HeaderView) findViewById(R.id.titlebar);
        viewTitle.setTitleName(strId);
        View ivLeft = viewTitle.activateView(HeaderView.TitleType.BACK);
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    protected void setTitleName(int strId) {
        viewTitle = (HeaderView) findViewById(R.id.titlebar);
        viewTitle.setTitleName(strId);
    }

    protected void setTitleName(String strId) {
        viewTitle = (HeaderView) findViewById(R.id.titlebar);
        viewTitle.setTitleName(strId);
    }

    /**
     * Changes the alpha of the whole window and turns on dimming behind it; for example 0.5f makes
     * it half transparent and 1f restores full opacity.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;//0.0-1.0
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Makes the server request only when a user is stored and the spec flag is off.
     */
    private void checkSingle() {//单点登录检测
        int uId = BaseApplication.BasePreferences.getUserId();
        boolean isSpec = BaseApplication.BasePreferences.getSpec();
        // A user id of -1 means no one is logged in; the kick-out branch below writes -1 back, so
        // later resumes stop here.
        if (-1 == uId) {
            return;
        }
        if (isSpec) {
            return;
        }
        new CheckSSOLogin("" + uId, new AsyCallBack<CheckSSOLogin.SSOInfo>() {
            @Override
            public void onSuccess(String toast, int type, CheckSSOLogin.SSOInfo ssoInfo) throws Exception {
                super.onSuccess(toast, type, ssoInfo);
                String ssoId = "" + ssoInfo.sso_id;
                if (ssoId.equals("")) {
                    return;
                }
                // With no local sso id saved, there is nothing to compare and the user stays
                // logged in.
                if (!TextUtils.isEmpty(BaseApplication.BasePreferences.getImei())) {
                    //当前登录账号的sso_id与服务器上获取的sso_id比较
                    if (!ssoId.equals(BaseApplication.BasePreferences.getImei())) {
                        //判断不等于web页面登陆
                        if (!ssoId.contains("web")) {
                            // The live SDK logout result is ignored; the local identity is cleared
                            // right after, whatever that call returns.
                            logoutIm();//若被顶后需退出im
                            // Every stored identity is reset: both user ids, the app's user id,
                            // the signature and the phone number.
                            BaseApplication.BasePreferences.putUserId(-1);
                            LibSharePreference.saveXBSUserId(BaseActivity.this, -1);
                            LibSharePreference.saveUserId(BaseActivity.this, "");
                            LibSharePreference.saveDorUserID(-1, BaseActivity.this);
                            LibSharePreference.saveUserSig(BaseActivity.this, "");
                            BaseApplication.BasePreferences.saveUserTel("");
                            // Because the dialog cannot be cancelled, the user must press the
                            // button, which then opens MainNavigationActivity.
                            new AlertDialog.Builder(context)
                                    .setTitle("账户信息")
                                    .setMessage("账号在其他设备登录，已退出当前账号")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            Intent intent = new Intent(context, MainNavigationActivity.class);
                                            context.startActivity(intent);
                                        }
                                    })
                                    .setCancelable(false)
                                    .create().show();
                        }
                    }
                }
            }
        }).execute(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(context);
        // Running on each resume means returning to any subclass screen checks the login again.
        checkSingle();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(context);
    }

    /**
     * 是否沉浸状态栏
     **/
    protected void setTranslucentStatus(boolean on) {
        // 透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window win = getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            // on sets this bit in the window flags and off clears it; other flags are kept by the
            // OR and AND-NOT masks.
            final int bits = 1 << 26;
            if (on) {
                winParams.flags |= bits;
            } else {
                winParams.flags &= ~bits;
            }
            win.setAttributes(winParams);
        }
    }

    //若被顶后需退出im
    private void logoutIm() {
        // Both callbacks are empty, so a failed logout is silent.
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
