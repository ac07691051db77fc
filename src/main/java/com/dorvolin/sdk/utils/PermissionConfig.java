package com.dorvolin.sdk.utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;

import com.dorvolin.sdk.callback.PermissionCallback;

/**
 * The runtime permissions named in sswl_config.json: all that the game may ask for, and those
 * without which the SDK does not start.
 */
public class PermissionConfig {

    public static final int REQUEST_CODE = 0x5301;

    public static String[] allPermissions = new String[0];
    public static String[] forcePermissions = new String[0];

    /**
     * True when every one of the permissions is granted; an empty list is.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (context.checkPermission(permission, Process.myPid(), Process.myUid())
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the permissions through a headless fragment, so the answer reaches the callback
     * without the game forwarding onRequestPermissionsResult.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode,
            PermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions;
        fragment.requestCode = requestCode;
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, "sdk_permissions")
                .commitAllowingStateLoss();
    }

    /**
     * Asks once when created, hands the answer to the callback and removes itself.
     */
    public static class PermissionFragment extends Fragment {

        private String[] permissions;
        private int requestCode;
        private PermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // kept through a configuration change, with the callback, until the answer comes
            setRetainInstance(true);
            if (savedInstanceState == null) {
                requestPermissions(permissions, requestCode);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions,
                int[] grantResults) {
            if (requestCode != this.requestCode) {
                return;
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // an interrupted request answers with empty arrays: not granted
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                callback.onGranted(permissions, grantResults);
            } else {
                callback.onDenied(permissions, grantResults);
            }
        }
    }
}
