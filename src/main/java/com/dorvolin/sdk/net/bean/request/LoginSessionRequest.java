package com.dorvolin.sdk.net.bean.request;

import android.content.Context;

import com.dorvolin.sdk.constants.SdkConfig.Api;
import com.dorvolin.sdk.constants.SdkConfig.ParamKey;

/**
 * A login session for the token's account on the named platform.
 */
public class LoginSessionRequest extends AuthState {

    public LoginSessionRequest(Context context, String token, String platName) {
        super(context, Api.GET_LOGIN_SESSION);
        put(ParamKey.TOKEN, token);
        put(ParamKey.OPENPLATFORM, platName);
    }
}
