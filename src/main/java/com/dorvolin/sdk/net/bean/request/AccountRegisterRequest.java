/*
 * Builds the register form from the shared AuthState params plus name and password; any null value
 * is sent as an empty string.
 */
package com.dorvolin.sdk.net.bean.request;

import android.content.Context;

import com.dorvolin.sdk.constants.SdkConfig.Api;
import com.dorvolin.sdk.constants.SdkConfig.ParamKey;

/**
 * Registers an account name with its password.
 */
public class AccountRegisterRequest extends AuthState {

    public AccountRegisterRequest(Context context, String username, String password) {
        super(context, Api.REGISTER);
        put(ParamKey.USERNAME, username);
        put(ParamKey.PASSWORD, password);
    }
}
