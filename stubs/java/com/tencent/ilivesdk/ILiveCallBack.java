// Stand-in for Tencent's iLive SDK callback (never on a registry): plain result interface.
package com.tencent.ilivesdk;

public interface ILiveCallBack<T> {
    void onSuccess(T data);

    void onError(String module, int errCode, String errMsg);
}
