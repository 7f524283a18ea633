/*
 * Sets up app-wide state when each process starts. It creates the static preference store and
 * payment handler that other classes read through BaseApplication, configures the image loader and
 * crash reporting, and initializes the live-video and IM SDKs only in the main process. It then
 * requests the image URL prefix from the server and saves it to two preference stores. The static
 * fields are null until onCreate assigns them.
 */
package com.lc.tgxm;

import android.app.ActivityManager;
import android.content.Context;

import com.oblerel.publiclib.MyApplication;
import com.lc.tgxm.conn.GetOssurlAsyGet;
import com.lc.tgxm.util.Log;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.livesdk.ILVLiveConfig;
import com.tencent.livesdk.ILVLiveManager;
import com.calravia.stu.app.LibSharePreference;
import com.calravia.stu.imlib.service.TlsBusiness;
import com.calravia.stu.imlib.utils.Foreground;
import com.calravia.stu.livelib.presenters.MessageEvent;
import com.fenrilio.helper.app.AppInit;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.List;

@AppInit(initialize = false, log = false, name = "xbs")
public class BaseApplication extends MyApplication {
    /**
     * Assigned in onCreate; code elsewhere, such as WXPayEntryActivity, reads them statically.
     */
    public static BasePreferences BasePreferences;
    public static WeiXinPay WeiXinPay;

    public static int payType = 0;

    /**
     * Read by WXPayEntryActivity after a successful payment.
     */
    public static int changeType = 0; // 进入筛选列表的来源，为 1 时支付成功后刷新筛选列表

    @Override
    public void onCreate() {
        super.onCreate();
        Foreground.init(this);

        Log.setDebugOn(false);
        BasePreferences = new BasePreferences(this, "xbs");
        GlideLoader.getInstance().init(R.id.default_id, R.mipmap.zwt);
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
        // onCreate runs once in each process of the app, so this check keeps the SDK setup to one
        // process.
        if (shouldInit()) {
            ILiveSDK.getInstance().initSdk(this, 0 /* YOUR_ILIVE_APP_ID */, 0 /* YOUR_ILIVE_ACCOUNT_TYPE */);
            ILVLiveConfig config = new ILVLiveConfig();
            config.messageListener(MessageEvent.getInstance());
            ILVLiveManager.getInstance().init(config);  //初始化视频引擎

            TlsBusiness.init(this);
        }
        // Created after BasePreferences. WXPayEntryActivity sends incoming intents to this
        // handler.
        WeiXinPay = new WeiXinPay(this);
        //获取图片地址前缀
        GetOssurlAsyGet getOssurlAsyGet = new GetOssurlAsyGet(new AsyCallBack<String>() {
            @Override
            public void onSuccess(String toast, int type, String s) throws Exception {
                super.onSuccess(toast, type, s);
                // The prefix is written to both BasePreferences and LibSharePreference so that
                // code reading either store sees it.
                BasePreferences.putOSS_PIC(s);
                LibSharePreference.saveOSS_PIC(BaseApplication.getContext(), s);
            }
        });
        getOssurlAsyGet.execute(this.getApplicationContext());
    }

    // 仅在主进程中初始化直播与 IM 组件
    private boolean shouldInit() {
        // Looks for a running process whose pid is this process's and whose name equals the
        // package name exactly. A process named with a suffix, such as "package:remote", fails the
        // equals test, so the method returns false there.
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
}
