/*
 * Fetches a user's notification message list by POSTing user_id and passes the raw response body
 * to the subscriber unparsed, leaving JSON handling to the caller. A failed request is logged
 * under the class's simple name and forwarded through onError. A successful one emits the body
 * once and then completes.
 */
package com.calravia.stu.model.Impl;

import android.util.Log;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import rx.Observable;

/**
 * 获取通知消息的Impl
 */
public class TeachingMsgInfo {
    private String TAG = TeachingMsgInfo.class.getSimpleName();

    public Observable<String> getTeachingMsg(String user_id){
        return Observable.create(subscriber ->
                OkHttpUtils.post()
                        .url("http://api.school.example/public/index.php/interfaces/two/users/getmessagelist")
                        .addParams("user_id",user_id)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Log.e(TAG, "onError: 获取消息失败");
                                subscriber.onError(e);
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Log.e(TAG, "onResponse: "+response );
                                // No status code is checked here, so a reply that reports a
                                // server-side failure still arrives through onNext as ordinary
                                // text.
                                subscriber.onNext(response);
                                subscriber.onCompleted();
                            }
                        })
        );

    }
}
