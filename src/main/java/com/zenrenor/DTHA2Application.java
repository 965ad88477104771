package com.zenrenor;

import android.app.Application;
import android.content.Context;

/**
 * Application class, which keeps the application context for SharedHelper
 */
public class DTHA2Application extends Application {

    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
    }

    public static Context getContext() {
        return mContext;
    }
}
