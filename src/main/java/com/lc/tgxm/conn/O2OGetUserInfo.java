/*
 * Wraps a POST that loads a user's profile in an RxJava 1 Observable that emits at most one
 * OUserInfo. The request starts only when something subscribes, because the OkHttpUtils call sits
 * inside the OnSubscribe, and its callbacks then drive the subscriber. A transport error or
 * malformed JSON goes to onError. A code of 200 fills OUserInfo, writes avatar and nickname into
 * the shared MySelfInfo singleton, then emits and completes. Any other code completes without
 * emitting, so subscribers see neither an item nor an error.
 */
package com.lc.tgxm.conn;

import android.text.TextUtils;
import android.util.Log;

import com.calravia.stu.livelib.model.MySelfInfo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class O2OGetUserInfo {
    public Observable<OUserInfo> getUserInfo(String userId){
        return Observable.create(new Observable.OnSubscribe<OUserInfo>() {
            @Override
            public void call(final Subscriber<? super OUserInfo> subscriber) {
                OkHttpUtils.post().url("http://api.tutoring.example/public/index.php/interfaces/two/users/getuserinfo")
                        .addParams("user_id",userId)
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                               // Network failures reach the subscriber as errors, and no OUserInfo
                               // is built.
                               subscriber.onError(e);
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Log.e("userINfo",response);

                            OUserInfo info = new OUserInfo();
                              // new JSONObject throws JSONException on a body that is not a JSON
                              // object. That exception is caught below and becomes onError.
                              JSONObject object = new JSONObject(response);
                            int codes = object.optInt("code");
                            // code is copied before the branch, but the object only reaches
                            // subscribers in the 200 case.
                            info.code = codes;
                            if (200 == codes){
                                JSONObject jsonObject = object.optJSONObject("data");
                                  String myavatar = jsonObject.optString("avatar");
                                  String mynickname = jsonObject.optString("nickname");
                                  String myusermoney = jsonObject.optString("user_money");
                                  String mycollects = jsonObject.optString("collect_teacherids");
                                  String myagent_id = jsonObject.optString("agent_id");

                                // Each field is forced to a non-null string, so later readers of
                                // OUserInfo and MySelfInfo need no null checks.
                                if(TextUtils.isEmpty(myavatar)){
                                    myavatar = "";
                                }
                                if(TextUtils.isEmpty(mynickname)){
                                    mynickname = "";
                                }
                                if(TextUtils.isEmpty(myusermoney)){
                                    myusermoney = "";
                                }
                                if(TextUtils.isEmpty(mycollects)){
                                    mycollects = "";
                                }
                                if(TextUtils.isEmpty(myagent_id)){
                                    myagent_id = "";
                                }

                                info.avatar = myavatar;
                                info.nickname = mynickname;
                                info.user_money = myusermoney;
                                info.collect_teacherids = mycollects;
                                info.agent_id = myagent_id;

                                // The singleton is updated before onNext, so a subscriber that
                                // reads MySelfInfo inside onNext already sees the new avatar and
                                // nickname.
                                MySelfInfo.getInstance().setAvatar(info.avatar);
                                MySelfInfo.getInstance().setNickName(info.nickname);
                                subscriber.onNext(info);
                                subscriber.onCompleted();
                            } else {
                                subscriber.onCompleted();
                            }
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
     * Plain holder for the parsed profile. Every value except code is kept as the string optString
     * returned.
     */
    public class OUserInfo{
        public int code;
        public String avatar;
        public String nickname;
        public String user_money;
        public String collect_teacherids;
        public String agent_id;
    }
}
