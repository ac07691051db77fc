package com.dorvolin.sdk.core.listener;

import com.dorvolin.sdk.core.bean.PayResult;
import com.dorvolin.sdk.core.bean.UserInfo;

/**
 * The official SDK's events: init, login, logout, account switch and payment.
 */
public interface SdkCallback {

    void onInitSuccess();

    void onInitFail(String error);

    void onLoginSuccess(UserInfo info);

    void onLoginFail(String error);

    void onLogout();

    void onSwitchAccount();

    void onPayResult(PayResult payInfo);

    void onPayFail(String error);
}
