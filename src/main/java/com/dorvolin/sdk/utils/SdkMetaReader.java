package com.dorvolin.sdk.utils;

/**
 * Names the files that the SDK keeps its meta values in (the channel config among them).
 */
public class SdkMetaReader {

    public static String read(String key) {
        return "sswl_" + key;
    }
}
