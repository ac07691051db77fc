package com.dorvolin.sdk.utils;

import android.content.Context;

/**
 * Finds the SDK's resources by name in the app's package, as a game that merges them has them.
 */
public class ResUtils {

    private static int getRes(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getIdRes(Context context, String name) {
        return getRes(context, name, "id");
    }

    public static int getLayoutRes(Context context, String name) {
        return getRes(context, name, "layout");
    }

    public static int getColorRes(Context context, String name) {
        return getRes(context, name, "color");
    }

    public static String getStringRes(Context context, String name) {
        return context.getString(getRes(context, name, "string"));
    }
}
