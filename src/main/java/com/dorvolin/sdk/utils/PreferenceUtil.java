package com.dorvolin.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvolin.sdk.constants.SdkConfig.PrefKey;

/**
 * The SDK's stored values, all in one preferences file.
 */
public class PreferenceUtil {

    private static final String NEXT_DAY_RETENTION = "next_day_retention";
    private static final String DEVICE_ID = "device_id";

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PrefKey.SSWL, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key) {
        return getPreferences(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static boolean isNextDayRetentionReported(Context context) {
        return getPreferences(context).getBoolean(NEXT_DAY_RETENTION, false);
    }

    public static void setNextDayRetentionReported(Context context) {
        getPreferences(context).edit().putBoolean(NEXT_DAY_RETENTION, true).apply();
    }

    public static void saveDeviceId(Context context, String deviceId) {
        getPreferences(context).edit().putString(DEVICE_ID, deviceId).apply();
    }

    public static String getDeviceId(Context context) {
        return getPreferences(context).getString(DEVICE_ID, "");
    }
}
