/*
 * Sends a phone and password to a combined login-or-register endpoint and wraps the reply in an
 * RxJava 1 Observable of Info. The POST is made once per subscription, and transport failures or
 * unparsable bodies become onError. On code 200 the returned user_id is stored as a string in both
 * MySelfInfo and UserInfo before the Info is emitted. Every parsed reply is emitted, with user_id
 * left at 0 when the code is not 200.
 */
package com.lc.tgxm.conn;

import android.content.Context;
import android.util.Log;

import com.calravia.stu.imlib.model.UserInfo;
import com.calravia.stu.livelib.model.MySelfInfo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class O2OLoginorRegPost {
    public Observable<Info> loginOrreg(String phone, String password, final Context context){
        return Observable.create(new Observable.OnSubscribe<Info>() {
            @Override
            public void call(final Subscriber<? super Info> subscriber) {
                OkHttpUtils.post().url("http://api.tutoring.example/public/index.php/interfaces/two/users/loginorreg")
                        .addParams("phone",phone)
                        .addParams("user_pass",password)
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                      subscriber.onError(e);
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("login",response);
                        try {
                            Info info = new Info();
                            JSONObject object = new JSONObject(response);
                               int code = object.optInt("code");
                            info.code = code;
                            if (200 == code){
                                JSONObject jsonObject = object.optJSONObject("data");
                                  // optInt yields 0 if data has no user_id, and that 0 is then
                                  // stored as "0" in both singletons.
                                  int userId = jsonObject.optInt("user_id");
                                Log.e("o2ouseid",userId+"");
                                info.user_id = userId;
                                MySelfInfo.getInstance().setId(userId+"");
                                UserInfo.getInstance().setId(userId+"");
                            }

                            // Subscribers must check code, since a failed login still produces an
                            // Info.
                            subscriber.onNext(info);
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
     * user_id holds a server value only when code is 200.
     */
    public class Info{
        public int code;
        public int user_id;
    }
}
