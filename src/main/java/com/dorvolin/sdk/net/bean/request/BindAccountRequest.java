package com.dorvolin.sdk.net.bean.request;

import android.content.Context;

import com.dorvolin.sdk.constants.SdkConfig.Api;
import com.dorvolin.sdk.constants.SdkConfig.ParamKey;

/**
 * Binds another account, by its name and password, to the logged-in one.
 */
public class BindAccountRequest extends AuthState {

    public BindAccountRequest(Context context, String username, String password) {
        super(context, Api.BIND_ACCOUNT);
        put(ParamKey.USERNAME, username);
        put(ParamKey.PASSWORD, password);
    }
}
