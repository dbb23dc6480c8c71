package com.example.expensemanager.tracker.util;

import android.util.Log;

/**
 * Log calls that accept a null message, which android.util.Log rejects.
 */
public class Logs {

    public static void showLogE(String tag, String msg) {
        Log.e(tag, msg == null ? "null" : msg);
    }

    public static void showLogD(String tag, String msg) {
        Log.d(tag, msg == null ? "null" : msg);
    }
}
