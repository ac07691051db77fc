package com.dorvolin.template.api;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.dorvolin.template.bean.OrderParam;
import com.dorvolin.template.bean.PayParam;
import com.dorvolin.template.bean.RoleParam;

/**
 * A channel SDK as the template drives it. Implementations need a public no-argument
 * constructor, since they are built by reflection from ChannelClassMap.
 */
public interface IChannelSdk
{
    void initApplication(Application app);

    void init(Activity activity, IChannelCallback callback);

    void login(Activity activity);

    void logout(Activity activity);

    void pay(Activity activity, OrderParam orderParam);

    /**
     * The channel's order for a game's pay request, with the extra params the channel adds.
     */
    OrderParam createOrderParam(PayParam payParam);

    void uploadUserData(Activity activity, RoleParam roleParam);

    /**
     * @return true when the channel has handled the exit
     */
    boolean exit(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStart(Activity activity);

    void onLaunchCreate(Activity launchActivity);

    void onLaunchNewIntent(Activity launchActivity, Intent intent);

    void onRestart(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
