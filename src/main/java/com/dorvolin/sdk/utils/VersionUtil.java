package com.dorvolin.sdk.utils;

import android.text.TextUtils;

/**
 * Compares versions such as "v2.0.49" part by part, as numbers.
 */
public class VersionUtil {

    /**
     * True when the server's version is newer than the current one; a missing or unreadable
     * version never asks for an update.
     */
    public static boolean shouldUpdate(String current, String server) {
        int[] mine = parse(current);
        int[] theirs = parse(server);
        if (mine == null || theirs == null) {
            return false;
        }
        for (int i = 0; i < Math.max(mine.length, theirs.length); i++) {
            int a = i < mine.length ? mine[i] : 0;
            int b = i < theirs.length ? theirs[i] : 0;
            if (a != b) {
                return b > a;
            }
        }
        return false;
    }

    private static int[] parse(String version) {
        if (TextUtils.isEmpty(version)) {
            return null;
        }
        String[] parts = version.trim().replaceFirst("^[vV]", "").split("\\.");
        int[] numbers = new int[parts.length];
        try {
            for (int i = 0; i < parts.length; i++) {
                numbers[i] = Integer.parseInt(parts[i]);
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return numbers;
    }
}
