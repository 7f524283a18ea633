/*
 * Asks the server, via GET, whether a pen with the given number exists, and wraps the call in an
 * Observable that runs on subscription. The JSON reply is copied into an Info holding the code and
 * message. That Info is emitted once before completion. Network failures and malformed or
 * incomplete JSON reach the subscriber through onError.
 */
package com.calravia.stu.model.Impl;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

/**
 * Info: 验证笔号是否存在
 */

public class CheckPenImpl {

    /**
     * mac is sent as the "anoto_number" query parameter. Whether the pen exists is reported only
     * through the server's code and message.
     */
    public Observable<CheckPenImpl.Info> checknote(String mac) {
        return Observable.create(new Observable.OnSubscribe<CheckPenImpl.Info>() {
            @Override
            public void call(final Subscriber<? super CheckPenImpl.Info> subscriber) {
                OkHttpUtils.get().url("http://api.school.example/public/index.php/interfaces/two/anoto/valideanoto")
                        .addParams("anoto_number", mac)
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        subscriber.onError(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            CheckPenImpl.Info info = new CheckPenImpl.Info();
                            JSONObject object = new JSONObject(response);

                            // A missing "code" becomes 0 through optInt. A missing "message" makes
                            // getString throw, which ends in onError rather than an Info.
                            int code = object.optInt("code");
                            String msg = object.getString("message");
                            info.code = code;
                            info.message = msg;
                            subscriber.onNext(info);
                            subscriber.onCompleted();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                        }
                    }
                });
            }
        });

    }

    /**
     * A non-static inner class like this needs an enclosing CheckPenImpl instance to be created.
     */
    public class Info {

        public int code;

        public String message;

    }
}
