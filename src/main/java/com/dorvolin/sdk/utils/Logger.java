/*
 * Forwards each call straight to android.util.Log and does no filtering of its own: v is verbose;
 * d and debug are debug; i, info and log are info; warn is warning; e and error are error.
 * One-argument forms use the fixed tag "dorvolin", and two-argument forms use the caller's tag.
 */
package com.dorvolin.sdk.utils;

import android.util.Log;

/**
 * The SDK's log: every message goes to logcat, under the given tag or the SDK's own.
 */
public class Logger {

    private static final String TAG = "dorvolin";

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    /**
     * warn has only the tagged form; there is no one-argument warning.
     */
    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
