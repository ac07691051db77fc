/*
 * Builds the login form from the shared AuthState params plus name, password, data and type; any
 * null value is sent as an empty string.
 */
package com.dorvolin.sdk.net.bean.request;

import android.content.Context;

import com.dorvolin.sdk.constants.SdkConfig.Api;
import com.dorvolin.sdk.constants.SdkConfig.ParamKey;

/**
 * Logs in with an account name and password.
 */
public class AccountLoginRequest extends AuthState {

    public AccountLoginRequest(Context context, String username, String password, String data, String type) {
        super(context, Api.LOGIN);
        put(ParamKey.USERNAME, username);
        put(ParamKey.PASSWORD, password);
        put(ParamKey.DATA, data);
        put(ParamKey.TYPE, type);
    }
}
