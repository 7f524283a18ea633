/*
 * Requests a signature for the given phone number. When the server answers with code 200, it
 * stores the signature in the MySelfInfo and UserInfo singletons and in shared preferences through
 * the supplied Context. Every well-formed reply is emitted as one Info, with userSig null unless
 * the code was 200. The stores are written before onNext, so subscribers can read them already
 * updated.
 */
package com.calravia.stu.model.Impl;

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

/**
 * 获取用户的userSig，写入MySelfInfo、UserInfo和本地存储，
 * 然后才能拿着用户名和userSig登录
 */
public class UserSigImpl {

    /**
     * Carries the parsed reply; code falls back to 0 through optInt when the field is missing or
     * not numeric.
     */
    public class Info{
        public  int code;
        public  String message;
        public  String userSig;
    }

    public Observable<Info> getUserSig(String phone, Context context){
        return Observable.create(subscriber -> {
            OkHttpUtils.post()
                       .url("http://api.school.example/public/index.php/interfaces/two/users/getusersig")
                       .addParams("phone",phone)
                       .build()
                       .execute(new StringCallback() {
                           @Override
                           public void onError(Call call, Exception e, int id) {
                                //网络错误时通知订阅者
                                subscriber.onError(e);
                           }

                           @Override
                           public void onResponse(String response, int id) {
                              try {
                                  JSONObject object = new JSONObject(response);
                                  int code = object.optInt("code");
                                  Info info = new Info();
                                  info.code = code;
                                  info.message = object.optString("message");
                                  // Only this branch touches shared state, so a non-200 code
                                  // leaves any previously stored signature in place.
                                  if (code == 200 ){
                                      JSONObject userSig = object.optJSONObject("data");
                                      // optString gives an empty string when usersig is absent,
                                      // and that empty value is still stored in all three places
                                      // and emitted.
                                      String  sig = userSig.optString("usersig");
                                      MySelfInfo.getInstance().setUserSig(sig);
                                      UserInfo.getInstance().setUserSig(sig);
                                      LibSharePreference.saveUserSig(context,sig);
                                      info.userSig = sig;
                                  }else {
                                      info.userSig = null;
                                  }
                                  subscriber.onNext(info);
                              } catch (JSONException e) {
                                  e.printStackTrace();
                                  // Malformed JSON throws before the 200 branch runs, so nothing
                                  // is stored and the stream ends through onError.
                                  subscriber.onError(e);
                              }
                           }
                       });
        });
    }
}
