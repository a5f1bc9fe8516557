/*
 * Application subclass that, when the process starts, stores itself in static fields so code
 * without its own Context, such as FileSharer and the media scan, can reach it.
 */
package com.example.opencvtest;

import android.app.Application;
import android.content.Context;

import app.util.FileSharer;

public class MyApplication extends Application {
    public static Context appContext;
    public static Context context;
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = this;
        context = this;
        FileSharer.appContext = this;
    }
}
