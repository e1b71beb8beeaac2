/*
 * Sends debug messages to Logcat under one fixed tag.
 */
package com.dx168.framework.utils;

import android.util.Log;

public class Logger {
    private static final String TAG = "DXFramework";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
