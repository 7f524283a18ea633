/*
 * Places a live-course order by POSTing the user id, payment amount and course id, then turns the
 * JSON reply into an Info that is emitted once. Network failures and malformed JSON both end the
 * stream through onError. A well-formed reply with any code is delivered through onNext, so
 * subscribers must check code themselves.
 */
package com.calravia.stu.model.Impl;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

public class LiveOrderImpl {
    /**
     * This is an inner class, so each Info belongs to a LiveOrderImpl instance; data is filled
     * only when code is 200 and stays null otherwise.
     */
    public class Info{
        public  int code;
        public String message;
        public String data;
    }

    public Observable<Info> createOrder(String userid, String paymoney, String courseid){
       return Observable.create(subscriber -> {
           OkHttpUtils.post()
                  .url("http://api.school.example/public/index.php/interfaces/two/users/userorderlivecourse")
                  .addParams("user_id",userid)
                  .addParams("pay_fee",paymoney)
                  .addParams("course_id",courseid)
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
                              // optInt yields 0 when code is missing or not numeric, so such
                              // replies skip the data branch.
                              int code = object.optInt("code");
                              info.code = code;
                              info.message = object.optString("message");
                              if (200 == code){
                                 // Unlike the opt calls, getString throws JSONException when data
                                 // is absent, so a 200 reply without data goes to onError instead
                                 // of onNext.
                                 info.data = object.getString("data");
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
}
