package com.galvabex.zhongjie.activity;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

/**
 * The application. Its one Context is read under three names: instance, context and appContext.
 */
@SuppressLint("StaticFieldLeak")
public class MyApplication extends Application {

    public static MyApplication instance;

    public static Context context;

    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = this;
        appContext = this;
    }
}
