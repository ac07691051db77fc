/*
 * Receives the raw response string of one request, or a built JSON error string when offline.
 */
package com.dorvolin.sdk.net.request;

public interface ResponseCallback {
    /**
     * 接口返回回调
     */
    void onResponse(String response);
}
