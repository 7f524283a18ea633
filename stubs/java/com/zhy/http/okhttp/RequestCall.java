// Stand-in for OkHttpUtils' built call (com.zhy:okhttputils, not served): sends the request and
// reports to the given callback.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Request;

public class RequestCall {
    private final Request request;
    private final Exception buildError;

    RequestCall(Request request) {
        this.request = request;
        this.buildError = null;
    }

    RequestCall(Exception buildError) {
        this.request = null;
        this.buildError = buildError;
    }

    /**
     * A request that could not be built goes straight to onError, with a null Call.
     */
    public void execute(Callback<?> callback) {
        if (request == null) {
            OkHttpUtils.getInstance().sendError(callback, null, buildError, 0);
        } else {
            OkHttpUtils.getInstance().enqueue(request, callback);
        }
    }
}
