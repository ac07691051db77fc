package com.dorvolin.sdk.utils;

import android.app.Application;
import android.provider.Settings;

/**
 * Keeps the device's advertising-side id (the ANDROID_ID) in the SDK's preferences.
 */
public class AdidUtil {

    private static final String ADID = "adid";

    public static void saveAdid(Application application) {
        String adid = Settings.Secure.getString(application.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        PreferenceUtil.getPreferences(application).edit().putString(ADID, adid).apply();
    }
}
