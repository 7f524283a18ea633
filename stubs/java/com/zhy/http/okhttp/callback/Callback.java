// Stand-in for OkHttpUtils' Callback (com.zhy:okhttputils, not served): the common base of the
// string and file callbacks.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    /**
     * Runs on OkHttp's thread with a successful response; what it returns goes to onResponse.
     */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
