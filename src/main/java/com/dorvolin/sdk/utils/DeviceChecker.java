package com.dorvolin.sdk.utils;

import android.app.Activity;
import android.os.Build;

import java.io.File;

/**
 * Checks whether the device is rooted; later requests send the answer as ParamKey.IS_ROOT.
 */
public class DeviceChecker {

    /**
     * "1" on a rooted device, "0" on another; empty until checked.
     */
    public static String isRoot = "";

    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/data/local/xbin/su",
            "/data/local/bin/su", "/su/bin/su"
    };

    public interface Callback {
        void onChecked();
    }

    private final Activity activity;

    public DeviceChecker(Activity activity) {
        this.activity = activity;
    }

    /**
     * Checks for test-keys build tags and an su binary, keeps the answer and calls back on the
     * activity's main thread.
     */
    public void check(final Callback callback) {
        boolean rooted = Build.TAGS != null && Build.TAGS.contains("test-keys");
        for (String path : SU_PATHS) {
            rooted |= new File(path).exists();
        }
        isRoot = rooted ? "1" : "0";
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onChecked();
            }
        });
    }
}
