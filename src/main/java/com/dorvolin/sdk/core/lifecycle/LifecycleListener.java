/*
 * Hooks for forwarding the game activity's lifecycle steps to the SDK; each hook receives the
 * activity. The set has no onNewIntent hook.
 */
package com.dorvolin.sdk.core.lifecycle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The game's activity lifecycle, forwarded to the SDK.
 */
public interface LifecycleListener {

    void onCreate(Activity activity, Bundle savedInstanceState);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
            int[] grantResults);
}
