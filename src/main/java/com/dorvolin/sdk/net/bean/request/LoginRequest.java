package com.dorvolin.sdk.net.bean.request;

import android.content.Context;

import com.dorvolin.sdk.constants.SdkConfig.Api;

import java.util.Map;

/**
 * Logs a channel's account in on the partner host: the channel's login params are checked there.
 */
public class LoginRequest extends AuthState {

    public LoginRequest(Context context, Map<String, String> params) {
        super(context, Api.PARTNER_AUTH_AND_LOGIN);
        putAll(params);
    }
}
