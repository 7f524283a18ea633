/*
 * Fetches the list of one-to-one live teachers as an Observable. Each subscription issues its own
 * GET request through OkHttpUtils. A transport failure is forwarded to onError. Otherwise the
 * whole response body is parsed by ParseC2CList, and the resulting teacher list is emitted once
 * before the stream completes.
 */
package com.calravia.stu.model.Impl;

import android.util.Log;

import com.calravia.stu.model.bean.TeachersBean;
import com.calravia.stu.model.bean.TeachersListData;
import com.calravia.stu.model.parse.ParseC2CList;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import rx.Observable;

/**
 * 获取一对一直播老师信息的Impl
 */
public class GetOTeaListImpl {

    public Observable<List<TeachersBean>> getTeaList() {
        return Observable.create(subscriber ->
                OkHttpUtils.get()
                        .url("http://api.school.example/public/index.php/interfaces/two/subjects/getallteacher")
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                subscriber.onError(e);
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Log.e("response",response);
                                // The full raw body is logged above and then handed to the parser,
                                // and the emitted value is whatever getTeachers returns from the
                                // parsed data.
                                TeachersListData teachersAll = ParseC2CList.Companion.parser(response);
                                subscriber.onNext(teachersAll.getTeachers());
                                subscriber.onCompleted();
                            }
                        }));
    }
}
