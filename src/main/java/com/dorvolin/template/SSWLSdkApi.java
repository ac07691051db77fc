/*
 * getInstance lazily creates a single SSWLSdkApiImpl and is synchronized, so concurrent first
 * calls still build only one. The lifecycle methods match the Activity callbacks the game
 * forwards, with separate launch variants that take the launch activity.
 */
package com.dorvolin.template;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.dorvolin.template.bean.PayParam;
import com.dorvolin.template.bean.RoleParam;
import com.dorvolin.template.callback.ISSWLCallback;

/**
 * The API a game calls. The game gets the one instance from getInstance and forwards its
 * application and activity events to it.
 */
public abstract class SSWLSdkApi
{
    /**
     * Set by the first getInstance call and never reset.
     */
    private static SSWLSdkApi instance;

    public static synchronized SSWLSdkApi getInstance()
    {
        if (instance == null)
        {
            // The concrete class is fixed here and cannot be chosen by the caller.
            instance = new SSWLSdkApiImpl();
        }
        return instance;
    }

    public abstract void attachBaseContext(Application base);

    public abstract void initApplication(Application app);

    public abstract void init(Activity activity, ISSWLCallback callback);

    public abstract void login(Activity activity);

    public abstract void logout(Activity activity);

    public abstract void pay(Activity activity, PayParam payParam);

    public abstract void uploadUserData(Activity activity, RoleParam roleParam);

    /**
     * @return false when no channel was built; otherwise the channel's answer
     */
    public abstract boolean exit(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onStart(Activity activity);

    public abstract void onLaunchCreate(Activity launchActivity);

    public abstract void onLaunchNewIntent(Activity launchActivity, Intent intent);

    public abstract void onRestart(Activity activity);

    public abstract void onNewIntent(Activity activity, Intent intent);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
