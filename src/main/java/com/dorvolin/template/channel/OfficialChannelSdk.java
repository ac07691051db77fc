/*
 * Adapts the official SDK singleton to the template's channel interface. Lifecycle calls pass
 * straight through. init registers one listener that turns SDK events into IChannelCallback calls.
 * pay reads the money that createOrderParam put into the order's extra map. exit can tell the game
 * anything only after init has run, and pay sends the role's real level only after uploadUserData.
 * Logout and account switch both reach the callback as a logout the player asked for.
 */
package com.dorvolin.template.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.dorvolin.sdk.constants.SdkConfig.ParamKey;
import com.dorvolin.sdk.core.SswlSdk;
import com.dorvolin.sdk.core.bean.UserInfo;
import com.dorvolin.sdk.core.listener.SdkListener;
import com.dorvolin.template.api.ChannelLoginResult;
import com.dorvolin.template.api.IChannelCallback;
import com.dorvolin.template.api.IChannelSdk;
import com.dorvolin.template.bean.OrderParam;
import com.dorvolin.template.bean.PayParam;
import com.dorvolin.template.bean.RoleParam;

import java.util.TreeMap;

/**
 * The official channel (id 1): drives the official SDK and turns its events into channel events.
 * Its logins come verified, with the login data the template reads.
 */
public class OfficialChannelSdk implements IChannelSdk
{
    /**
     * A shared singleton, so every instance of this class drives the same SDK.
     */
    private final SswlSdk sdk = SswlSdk.getInstance();
    /**
     * Set by init and read only by exit; the listener itself uses init's parameter, not this
     * field.
     */
    private IChannelCallback callback;
    /**
     * Null until uploadUserData is called; each later call replaces it.
     */
    private RoleParam roleParam;

    @Override
    public void initApplication(Application app)
    {
        sdk.initApplication(app);
    }

    @Override
    public void init(Activity activity, final IChannelCallback callback)
    {
        this.callback = callback;
        sdk.init(activity, new SdkListener()
        {
            @Override
            public void onInitSuccess()
            {
                callback.onInitSuccess();
            }

            @Override
            public void onInitFail(String error)
            {
                callback.onInitFail(error);
            }

            @Override
            public void onLoginSuccess(UserInfo info)
            {
                // A TreeMap keeps the keys sorted, so the params iterate in alphabetical order.
                // The numeric and flag values are turned into text with String.valueOf.
                TreeMap<String, String> params = new TreeMap<>();
                params.put("token", info.getToken());
                params.put("code", info.getCode());
                params.put("userId", info.getUserId());
                params.put("gameUrl", info.getGameUrl());
                params.put("underage", String.valueOf(info.getUnderage()));
                params.put("age", String.valueOf(info.getAge()));
                params.put("limitTotalPlayTime", String.valueOf(info.getLimitTotalPlayTime()));
                // true marks the login as already verified by the official SDK; the user name
                // travels beside the params, not inside them.
                callback.onLoginSuccess(new ChannelLoginResult(true, params, info.getUserName()));
            }

            @Override
            public void onLoginFail(String error)
            {
                callback.onLoginFail(error);
            }

            @Override
            public void onLogout()
            {
                callback.onLogout(false);
            }

            @Override
            public void onSwitchAccount()
            {
                // A switch of account is reported exactly like a logout (auto false), so the game
                // goes back to login the same way.
                callback.onLogout(false);
            }

            /**
             * The official SDK has already asked the server: a null result is a success.
             */
            @Override
            public void onPaySuccess()
            {
                callback.onPayResult(null);
            }

            @Override
            public void onPayFail(String error)
            {
                callback.onPayFail(error);
            }
        });
    }

    @Override
    public void login(Activity activity)
    {
        sdk.login(activity);
    }

    @Override
    public void logout(Activity activity)
    {
        sdk.logout(activity);
    }

    /**
     * Pays through the official SDK's H5 page, with the role kept by uploadUserData.
     */
    @Override
    public void pay(Activity activity, OrderParam orderParam)
    {
        PayParam payParam = orderParam.getPayParam();
        // Without an uploaded role the level goes as "1"; with one, it goes as its number, so
        // level 25 sends "25".
        String roleLevel = roleParam == null ? "1" : String.valueOf(roleParam.getRoleLevel());
        // The amount is read from the extra map under ParamKey.MONEY, so orderParam must come from
        // createOrderParam or carry that key; a map without it passes null.
        sdk.pay(activity, payParam.getRoleID(), payParam.getRoleName(), roleLevel, payParam.getCpOrderId(),
                orderParam.getExtraParam().get(ParamKey.MONEY), payParam.getProductId(), payParam.getProductName(),
                payParam.getProductDesc(), payParam.getServerID(), payParam.getExtend());
    }

    /**
     * The order's amount in yuan: price in cents times count.
     */
    @Override
    public OrderParam createOrderParam(PayParam payParam)
    {
        TreeMap<String, String> extra = new TreeMap<>();
        // The int product is divided by 100.0 as a double: price 600 and count 2 give 1200, then
        // 12.0, stored as "12.0"; price 650 and count 1 give "6.5".
        extra.put(ParamKey.MONEY, String.valueOf(payParam.getPrice() * payParam.getCount() / 100.0));
        return new OrderParam(payParam, extra);
    }

    @Override
    public void uploadUserData(Activity activity, RoleParam roleParam)
    {
        // Only stored for later pay calls; nothing is sent to the SDK here.
        this.roleParam = roleParam;
    }

    /**
     * No exit dialog of its own: the game is told to exit. Before init there is nobody to tell, and
     * false lets the game exit by itself.
     */
    @Override
    public boolean exit(Activity activity)
    {
        if (callback == null)
        {
            return false;
        }
        callback.onGameExit();
        return true;
    }

    @Override
    public void onStop(Activity activity)
    {
        sdk.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity)
    {
        sdk.onDestroy(activity);
    }

    @Override
    public void onResume(Activity activity)
    {
        sdk.onResume(activity);
    }

    @Override
    public void onPause(Activity activity)
    {
        sdk.onPause(activity);
    }

    @Override
    public void onStart(Activity activity)
    {
        sdk.onStart(activity);
    }

    @Override
    public void onLaunchCreate(Activity launchActivity)
    {
        // The SDK always gets a null saved state here, whatever the launch activity was restored
        // from.
        sdk.onCreate(launchActivity, null);
    }

    @Override
    public void onLaunchNewIntent(Activity launchActivity, Intent intent)
    {
    }

    @Override
    public void onRestart(Activity activity)
    {
        sdk.onRestart(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent)
    {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
    {
        sdk.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults)
    {
        sdk.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }
}
