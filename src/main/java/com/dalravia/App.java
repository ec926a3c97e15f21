/*
 * Gives SharedPrefUtil the application context when the process starts, before any screen reads
 * the signed-in user.
 */
package com.dalravia;

import android.app.Application;

import com.dalravia.common.tools.SharedPrefUtil;

/**
 * 应用入口：给 SharedPrefUtil 上下文
 */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SharedPrefUtil.init(this);
    }
}
