/*
 * Posts course payment requests and reports each outcome as an Info. onepay sends the user, course
 * ids, amount and teacher id, and on code 200 it also reads the user's remaining balance. freePay
 * claims a live course at no charge and reports only the code and message. Both methods build a
 * request per subscription and route transport errors and JSON parse failures to onError.
 * Otherwise they emit one Info and complete, so callers decide success by reading code.
 */
package com.calravia.stu.model.Impl;

import android.text.TextUtils;
import android.util.Log;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

/**
 * 支付共用的Impl 一对一 直播
 */
public class PayMoneyImpl {

    /**
     * Both methods share this class; usermoney is set only by onepay on a 200 reply and is null in
     * every other case.
     */
    public class Info{
        public int code;
        public String message;
        public String usermoney;
    }

    /**
     * courseIds is sent unchanged as the single course parameter string, and money is passed as
     * pay_money without any formatting here.
     */
    public  Observable<Info> onepay(String id ,String courseIds,String money, String teacherid){
      return Observable.create(subscriber -> {
          OkHttpUtils.post()
                 .url("http://api.school.example/public/index.php/interfaces/two/users/studentfixcourse")
                 .addParams("user_id",id)
                 .addParams("course",courseIds)
                 .addParams("pay_money",money)
                 .addParams("teacher_id",teacherid)
                 .build()
                 .execute(new StringCallback() {
                     @Override
                     public void onError(Call call, Exception e, int id) {
                      subscriber.onError(e);
                     }

                     @Override
                     public void onResponse(String response, int id) {
                         Log.e("payresp",response);
                         try {
                             JSONObject object = new JSONObject(response);
                             Info info = new Info();
                             // A missing or non-numeric code reads as 0 via optInt, and it is then
                             // handled like any other non-200 reply.
                             info.code = object.optInt("code");
                             info.message = object.optString("message");
                             if (200 == info.code){
                                 JSONObject data = object.optJSONObject("data");
                                 // optString converts a numeric user_money such as 12.5 into the
                                 // string "12.5" and returns an empty string when the field is
                                 // absent.
                                 String usermoney = data.optString("user_money");
                                 // TextUtils.isEmpty treats null and empty alike, so a successful
                                 // reply always carries a non-empty balance, defaulting to "0.0".
                                 if (TextUtils.isEmpty(usermoney)){
                                       usermoney = "0.0";
                                 }
                                 info.usermoney = usermoney;
                             }
                             subscriber.onNext(info);
                             subscriber.onCompleted();
                         } catch (JSONException e) {
                             e.printStackTrace();
                             subscriber.onError(e);
                         }

                     }
                 });
      });
    }

    /**
     * 免费购买直播课接口
     */
    public Observable<Info> freePay(String userid,String courseid,String userPhone){

        // The phone is sent alongside the user and course ids. The reply's data field is never
        // read, so only code and message reach the subscriber, and usermoney stays null.
        return Observable.create(subscriber ->
               OkHttpUtils.post()
                          .url("http://api.school.example/public/index.php/interfaces/two/users/userzerobuylivecourse")
                          .addParams("user_id",userid)
                          .addParams("course_id",courseid)
                          .addParams("phone",userPhone)
                          .build()
                          .execute(new StringCallback() {
                              @Override
                              public void onError(Call call, Exception e, int id) {
                                  subscriber.onError(e);
                              }

                              @Override
                              public void onResponse(String response, int id) {
                                  try {
                                     Info info = new Info();
                                     JSONObject object = new JSONObject(response);
                                     int code = object.optInt("code");
                                     String message = object.optString("message");
                                     info.code = code;
                                     info.message = message;
                                     subscriber.onNext(info);
                                     subscriber.onCompleted();
                                  } catch (JSONException e) {
                                      e.printStackTrace();
                                      subscriber.onError(e);
                                  }
                              }
                          }));

    }
}
