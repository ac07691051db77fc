package com.dorvolin.sdk.core.listener;

/**
 * The result of the deprecated real-name check: whether the user is underage.
 */
public interface UnderageCallback {

    void onSuccess(int underage);

    void onFail(String error);
}
