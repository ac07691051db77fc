package com.dorvolin.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class DebugUtils {

    /**
     * True for a debuggable build of the game.
     */
    public static boolean isDebugEnabled(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
