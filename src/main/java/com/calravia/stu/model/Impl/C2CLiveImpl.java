/*
 * Fetches a user's one-to-one courses and the live room number for one course, each wrapped in an
 * Observable that starts its request only when subscribed. Course data goes through ParseC2CLives
 * into a list, and the room reply goes through ParseRoom. Short bodies are treated as "no courses"
 * without parsing. A room request whose code is not 200 becomes an error.
 */
package com.calravia.stu.model.Impl;

import android.text.TextUtils;
import android.util.Log;

import com.calravia.stu.model.bean.C2CLiveBean;
import com.calravia.stu.model.parse.ParseC2CLives;
import com.calravia.stu.model.parse.ParseRoom;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import rx.Observable;
import rx.Subscriber;

/**
 * Info: 1对1课程
 */

public class C2CLiveImpl {

    /**
     * start and end are sent unchanged as form parameters, with no local check of their format or
     * order. The observer gets one list, which may be empty, and then completion.
     */
    public Observable<List<C2CLiveBean>> getOneLives(String user_id, String start, String end) {
        return Observable.create(new Observable.OnSubscribe<List<C2CLiveBean>>() {
            @Override
            public void call(final Subscriber<? super List<C2CLiveBean>> subscriber) {
                OkHttpUtils.post().url("http://api.school.example/public/index.php/interfaces/two/users/getuseronecourses")
                        .addParams("user_id", user_id)
                        .addParams("start", start)
                        .addParams("end", end)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                subscriber.onError(e);
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Log.e("lives", response);
                                List<C2CLiveBean> data = new ArrayList<C2CLiveBean>();
                                // Any body of 50 characters or fewer is taken as an empty result
                                // and never parsed. For example, a 50-character body emits an
                                // empty list, and a 51-character body goes to the parser.
                                if (response.length() <= 50) {
                                    subscriber.onNext(data);
                                } else {
                                    // Whatever list the parser returns is passed on as is and
                                    // replaces the empty default.
                                    ParseC2CLives parser = ParseC2CLives.parser(response);
                                    data = parser.getData();
                                    subscriber.onNext(data);
                                }
                                // Completion follows both branches, so subscribers always see
                                // exactly one onNext before onCompleted on a successful HTTP
                                // response.
                                subscriber.onCompleted();
                            }
                        });

            }
        });
    }


    /**
     * Emits the room number as a string. A missing or empty room becomes "", so callers must test
     * for "" rather than null.
     */
    public Observable<String> getRoomNum(String user_id, String course_id) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                OkHttpUtils.post().url("http://api.school.example/public/index.php/interfaces/two/users/getroomnumbycourseid").addParams("user_id", user_id)
                        .addParams("course_id", course_id).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        subscriber.onError(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The body is parsed here to read the code, then parsed a second time to
                        // read the room, so both reads run on the same response text.
                        int code = ParseRoom.parser(response).getCode();
                        if (200 == code) {
                            String room = ParseRoom.parser(response).getData().getRoom_num();
                            // TextUtils.isEmpty treats both null and "" as empty, and both become
                            // "" for the subscriber.
                            if (TextUtils.isEmpty(room)) {

                                subscriber.onNext("");
                            } else {
                                subscriber.onNext(room);
                            }


                        } else {
                            // Any code other than 200 is reported as an error that carries the
                            // numeric code. For example, a reply with code 404 gives "room request
                            // returned code 404".
                            subscriber.onError(new Exception("room request returned code " + code));
                        }
                    }
                });
            }
        });
    }


}
