/*
 * Fetches a user's profile by id over HTTP and exposes the raw response text as an RxJava
 * Observable. Each subscription runs the lambda again and so sends a fresh GET request with
 * user_id as a request parameter. The callback then either emits the body once and completes, or
 * passes the request's exception to onError.
 */
package com.calravia.stu.model.bean;

import android.util.Log;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import rx.Observable;
import rx.Subscriber;

//根据id获取个人信息
public class DorUserInfo {
    private String TAG = DorUserInfo.class.getSimpleName();
    public Observable<String> getDorUserData(String user_id){
        return Observable.create((Subscriber<? super String> subscriber) ->{
            OkHttpUtils.get().url("http://api.edu-live.example/index.php/interfaces/two/userinfo/get_userinfo")
                    .addParams("user_id",user_id)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e(TAG, "onError: 获取个人信息失败");
                    subscriber.onError(e);
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.e(TAG, "onResponse: "+response);
                    subscriber.onNext(response);
                    subscriber.onCompleted();
                }
            });
        });
    }
}
