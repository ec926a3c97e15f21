/*
 * Writes error-level log lines under the shared tag "ard".
 */
package com.dalravia.easemod.utils;

import android.util.Log;

/**
 * 调试日志
 */
public class DLog {
    private static final String TAG = "ard";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
