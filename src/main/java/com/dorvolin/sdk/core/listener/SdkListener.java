package com.dorvolin.sdk.core.listener;

import com.dorvolin.sdk.core.bean.UserInfo;

/**
 * The game's listener for the official SDK's results.
 */
public interface SdkListener {

    void onInitSuccess();

    void onInitFail(String error);

    void onLoginSuccess(UserInfo info);

    void onLoginFail(String error);

    void onLogout();

    void onSwitchAccount();

    void onPaySuccess();

    void onPayFail(String error);
}
