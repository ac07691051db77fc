/*
 * Reads and writes the SDK's values in one private SharedPreferences file named by PrefKey.SSWL,
 * and every method here opens that file through getPreferences. Writes go through apply, so a read
 * right after a write sees the new value at once while the disk write happens in the background.
 * Login state is written by saveToken and saveUserId and removed as a group by clearLoginInfo,
 * while getLastAccount reads back the name that saveToken stored.
 */
package com.dorvolin.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvolin.sdk.constants.SdkConfig.PrefKey;

/**
 * The SDK's stored values, all in one preferences file.
 */
public class PreferenceUtil {

    /**
     * Set to true by setNextDayRetentionReported, and no method here clears it; clearLoginInfo
     * leaves it in place.
     */
    private static final String NEXT_DAY_RETENTION = "next_day_retention";
    private static final String DEVICE_ID = "device_id";
    private static final String SESSION_KEY = "session_key";

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PrefKey.SSWL, Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as 0, so an unset value and a stored 0 look the same.
     */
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
        // Empty until saveDeviceId has run once.
        return getPreferences(context).getString(DEVICE_ID, "");
    }

    /**
     * The name of the account that logged in last; empty before any login.
     */
    public static String getLastAccount(Context context) {
        // This is the key saveToken writes the name under. clearLoginInfo does not remove it, so
        // the name is still there after logout.
        return getPreferences(context).getString(PrefKey.SYSDK_USERNAME, "");
    }

    /**
     * Forgets the logged-in account's session and real-name state.
     */
    public static void clearLoginInfo(Context context) {
        // One editor and one apply, so all seven keys go together. The session keys from
        // saveSessionKey and the ID card number are kept.
        getPreferences(context).edit()
                .remove(PrefKey.TOKEN)
                .remove(PrefKey.USER)
                .remove(PrefKey.IS_VERIFIED)
                .remove(PrefKey.AGE)
                .remove(PrefKey.UNDERAGE)
                .remove(PrefKey.PLAY_TIME)
                .remove(PrefKey.BIND_PHONE)
                .apply();
    }

    public static String getIdCardNum(Context context) {
        return getPreferences(context).getString(PrefKey.USERINFO_IDCARD, "");
    }

    /**
     * The logged-in account's token, with the name of that account.
     */
    public static void saveToken(Context context, String userName, String token) {
        // Token and name share one edit, so they are written together.
        getPreferences(context).edit().putString(PrefKey.TOKEN, token).putString(PrefKey.SYSDK_USERNAME, userName).apply();
    }

    public static void saveUserId(Context context, String userId) {
        getPreferences(context).edit().putString(PrefKey.USER, userId).apply();
    }

    /**
     * The account's session key, kept under its user name.
     */
    public static void saveSessionKey(Context context, String userName, String sessionKey) {
        // The key is "session_key_" plus the name; for example, user "player1" gives
        // "session_key_player1", and a null name gives "session_key_null".
        getPreferences(context).edit().putString(SESSION_KEY + "_" + userName, sessionKey).apply();
    }
}
