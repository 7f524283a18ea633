/*
 * Posts a phone number to obtain a user signature and exposes the reply as an RxJava 1 Observable
 * of Info. The request is sent when something subscribes, and errors from the transport or from
 * JSON parsing go to onError. On code 200 the signature is stored in three places before being put
 * on Info: MySelfInfo, UserInfo, and LibSharePreference using the given Context. Other codes leave
 * userSig null.
 */
package com.lc.tgxm.conn;

import android.content.Context;

import com.calravia.stu.app.LibSharePreference;
import com.calravia.stu.imlib.model.UserInfo;
import com.calravia.stu.livelib.model.MySelfInfo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class O2OGetUserSig {
    public Observable<Info> getUserSig(String phone, final Context context){
        return Observable.create(new Observable.OnSubscribe<Info>() {
            @Override
            public void call(final Subscriber<? super Info> subscriber) {
                OkHttpUtils.post().url("http://api.tutoring.example/public/index.php/interfaces/two/users/getusersig")
                        .addParams("phone",phone)
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        subscriber.onError(e);
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            int code = object.optInt("code");
                            Info info = new Info();
                            info.code = code;
                            // message is read for every code, so a failing reply still carries the
                            // server's explanation to the subscriber.
                            info.message = object.optString("message");
                            if (code == 200){
                                JSONObject jsonObject = object.optJSONObject("data");
                                String usersig = jsonObject.optString("usersig");
                                // All three stores receive the same string before onNext, so code
                                // triggered by the emission can read the signature from any of
                                // them.
                                MySelfInfo.getInstance().setUserSig(usersig);
                                UserInfo.getInstance().setUserSig(usersig);
                                LibSharePreference.saveUserSig(context,usersig);
                                info.userSig = usersig;
                            }else{
                                info.userSig = null;
                            }
                            // Info is emitted for every parsed reply, success or not. Callers tell
                            // the cases apart by code or by a null userSig.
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
    public class Info{
        public int code;
        public String userSig;
        public String message;
    }
}
