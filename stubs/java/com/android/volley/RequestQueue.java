// Stand-in for Volley's RequestQueue (not served here): runs each request over OkHttp and
// hands the answer to its listener on the main thread.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class RequestQueue {
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public <T> Request<T> add(final Request<T> request) {
        HttpUrl url = HttpUrl.parse(request.url);
        if (url == null) { // as Volley, a malformed address reaches the error listener
            post(request, null, new VolleyError(null));
            return request;
        }
        // Every request goes out as a plain GET with no headers, cache or retries, unlike Volley,
        // which takes the method, headers and retry policy from the request.
        client.newCall(new okhttp3.Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(request, null, new VolleyError(e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    T result = response.isSuccessful() ? request.parse(response.body().bytes()) : null;
                    post(request, result, result == null ? new VolleyError(null) : null);
                } finally {
                    response.close();
                }
            }
        });
        return request;
    }

    private <T> void post(final Request<T> request, final T result, final VolleyError error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) request.listener.onResponse(result);
                else if (request.errorListener != null) request.errorListener.onErrorResponse(error);
            }
        });
    }
}
