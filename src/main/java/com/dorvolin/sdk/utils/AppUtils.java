package com.dorvolin.sdk.utils;

import android.content.Context;
import android.content.Intent;

public class AppUtils {

    /**
     * The class name of the package's launcher activity; null when it has none.
     */
    public static String getLauncherActivityName(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }
}
