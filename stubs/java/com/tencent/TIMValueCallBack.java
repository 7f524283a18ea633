// Stand-in for Tencent IM's callback with a result (not served): the stand-in IM calls onSuccess at once.
package com.tencent;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
