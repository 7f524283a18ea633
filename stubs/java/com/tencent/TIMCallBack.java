// Stand-in for Tencent IM's callback without a result (not served): the stand-in IM calls onSuccess at once.
package com.tencent;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
