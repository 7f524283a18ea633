/*
 * Keeps the application context and one request queue in static fields, both assigned in onCreate
 * after the parent setup. Either getter returns null if it is called before onCreate has run.
 */
package com.oblerel.publiclib;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.fenrilio.helper.app.AppApplication;

public class MyApplication extends AppApplication {
    private static Context context;
    private static RequestQueue httpQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        httpQueue = new RequestQueue();
    }

    public static Context getContext() {
        return context;
    }

    public static RequestQueue getHttpQueue() {
        return httpQueue;
    }
}
