// Stand-in for Tencent's iLive login manager (never on a registry): plain, login (any id and sig) and logout succeed, answered later on the main thread.
package com.tencent.ilivesdk.core;

import android.os.Handler;
import android.os.Looper;

import com.tencent.ilivesdk.ILiveCallBack;

public class ILiveLoginManager {
    private static final ILiveLoginManager instance = new ILiveLoginManager();

    public static ILiveLoginManager getInstance() {
        return instance;
    }

    public void iLiveLogin(String id, String sig, ILiveCallBack callBack) {
        deliver(callBack);
    }

    public void iLiveLogout(ILiveCallBack callBack) {
        deliver(callBack);
    }

    @SuppressWarnings("unchecked")
    private void deliver(ILiveCallBack callBack) {
        if (callBack != null) {
            new Handler(Looper.getMainLooper()).post(() -> callBack.onSuccess(0));
        }
    }
}
