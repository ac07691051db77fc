package com.dorvolin.sdk.utils;

/**
 * The runtime permissions named in sswl_config.json: all that the game may ask for, and those
 * without which the SDK does not start.
 */
public class PermissionConfig {

    public static String[] allPermissions = new String[0];
    public static String[] forcePermissions = new String[0];
}
