/*
 * Redeems a recharge card for a user by POST and turns the JSON reply into an Info holding the
 * code, the message and, on success, the balance. The request is sent only when the returned
 * Observable is subscribed. Exactly one Info is emitted before completion, or onError is called
 * for network or JSON failures.
 */
package com.calravia.stu.model.Impl;

import android.util.Log;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

/**
 * Info: 充值
 */

public class ChZhiImpl {

    /**
     * The code argument is posted as the "card" parameter, and userid as "user_id".
     */
    public Observable<ChZhiImpl.Info> getChongzhi(String userid, String code) {

        return Observable.create(new Observable.OnSubscribe<ChZhiImpl.Info>() {
            @Override
            public void call(final Subscriber<? super ChZhiImpl.Info> subscriber) {
                OkHttpUtils.post().url("http://api.school.example/public/index.php/interfaces/two/users/paycode")
                        .addParams("card", code).addParams("user_id", userid)
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        subscriber.onError(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("Response", response);
                        try {
                            ChZhiImpl.Info info = new ChZhiImpl.Info();
                            JSONObject object = new JSONObject(response);

                            // code falls back to 0 through optInt. getString for "message", by
                            // contrast, throws when the key is absent, which sends the subscriber
                            // to onError.
                            int code = object.optInt("code");
                            String msg = object.getString("message");
                            // money is read from "data" only when the code is 200. For other codes
                            // it stays null in the emitted Info.
                            if (200 == code) {
                                String money = object.getString("data");
                                info.money = money;
                            }
                            info.code = code;
                            info.msg = msg;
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
     * This is a non-static inner class, so each instance belongs to an enclosing ChZhiImpl and can
     * only be built through one.
     */
    public class Info {
        public int code;

        public String money;

        public String msg;
    }

}
