/*
 * Sends a POST that removes a teacher from a user's attention list, as an Observable that runs
 * only when subscribed. The JSON "code" field is emitted once, followed by completion. Network
 * errors and bodies that are not JSON go to onError.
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
 * Info: 取消关注
 */

public class CancleAttentionImpl {

    /**
     * The emitted integer is the server's code. Interpreting it is left to the subscriber.
     */
    public Observable<Integer> cancleAtten(String teacher_id, String user_id) {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(final Subscriber<? super Integer> subscriber) {
                OkHttpUtils.post().url("http://api.school.example/public/index.php/interfaces/two/users/cancelteacherAttention")
                        .addParams("teacher_id", teacher_id).addParams("user_id", user_id)
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        subscriber.onError(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Log.e("response", response);
                            JSONObject object = new JSONObject(response);
                            // A missing or non-numeric "code" becomes 0 through optInt.
                            int info = object.optInt("code");

                            subscriber.onNext(info);
                            subscriber.onCompleted();
                        } catch (JSONException e) {
                            // The parse failure is printed and then still passed to onError, so
                            // the subscriber is informed as well.
                            e.printStackTrace();
                            subscriber.onError(e);
                        }

                    }
                });

            }
        });

    }
}
