package com.dorvolin.sdk.callback;

/**
 * The answer to a runtime permission request: onGranted when every permission was granted.
 */
public interface PermissionCallback {

    void onGranted(String[] permissions, int[] grantResults);

    void onDenied(String[] permissions, int[] grantResults);
}
