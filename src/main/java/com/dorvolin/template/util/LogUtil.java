package com.dorvolin.template.util;

import android.util.Log;

/**
 * The template's log, under its own tag.
 */
public class LogUtil
{
    private static final String TAG = "sdktag";

    /**
     * A marked line for each entry into the template API.
     */
    public static void banner(String msg)
    {
        Log.w(TAG, msg);
    }

    public static void d(String msg)
    {
        Log.d(TAG, msg);
    }

    public static void e(String msg)
    {
        Log.e(TAG, msg);
    }

    public static void i(String tag, String msg)
    {
        Log.i(tag, msg);
    }
}
