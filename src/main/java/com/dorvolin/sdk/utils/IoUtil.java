package com.dorvolin.sdk.utils;

import java.io.Closeable;

public class IoUtil {

    /**
     * Closes the stream if there is one; a failure to close is only printed.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
