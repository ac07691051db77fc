package com.dorvolin.sdk.callback;

import com.dorvolin.sdk.core.listener.SdkCallback;

/**
 * The official SDK's events go to the one callback held here.
 */
public class GlobalListener {

    public static SdkCallback callback;
}
