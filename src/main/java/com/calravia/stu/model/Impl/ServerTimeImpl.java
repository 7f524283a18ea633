package com.calravia.stu.model.Impl;

import com.calravia.stu.model.net.Api;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONObject;

import rx.Observable;

/**
 * 获取服务器时间
 */
public class ServerTimeImpl {

    /**
     * Emits the server time as "yyyy-MM-dd HH:mm:ss" from the reply's data. A failed request, a
     * code other than 200 or an unreadable reply is an error, so callers fall back to the device
     * clock.
     */
    public Observable<String> getServerTime() {
        return Requests.send(callback -> OkHttpUtils.get()
                .url(Api.SERVICE + Api.SERVER_TIME).build().execute(callback), response -> {
            JSONObject object = new JSONObject(response);
            int code = object.optInt("code");
            String time = object.isNull("data") ? "" : object.optString("data");
            if (200 == code && time.length() > 0) {
                return time;
            }
            throw new IllegalStateException("no server time: " + response);
        });
    }
}
