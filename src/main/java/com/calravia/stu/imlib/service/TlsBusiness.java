package com.calravia.stu.imlib.service;

import android.content.Context;

/**
 * The IM account service. Sign-in itself goes through the live SDK's login
 * (ILiveLoginManager), so there is nothing to set up beyond the context.
 */
public class TlsBusiness {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    private TlsBusiness() {
    }
}
