package com.calravia.stu.model.Impl;

import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;

import rx.Observable;
import rx.functions.Action1;

/**
 * Impl共用的请求：发出请求，解析回复
 */
class Requests {

    /**
     * Turns a reply's body into what the Observable emits; what it throws is the Observable's error.
     */
    interface Parser<T> {
        T parse(String response) throws JSONException;
    }

    /**
     * The request is sent with the callback when subscribed. The reply is parsed where OkHttpUtils
     * answers (the main thread); a failed request or a parser's exception is the error.
     */
    static <T> Observable<T> send(Action1<StringCallback> request, Parser<T> parser) {
        return Observable.create(subscriber ->
                request.call(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        subscriber.onError(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            subscriber.onNext(parser.parse(response));
                            subscriber.onCompleted();
                        } catch (JSONException | RuntimeException e) {
                            subscriber.onError(e);
                        }
                    }
                }));
    }
}
