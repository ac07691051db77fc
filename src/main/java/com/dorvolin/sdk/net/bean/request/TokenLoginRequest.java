package com.dorvolin.sdk.net.bean.request;

import android.content.Context;

import com.dorvolin.sdk.constants.SdkConfig.Api;
import com.dorvolin.sdk.constants.SdkConfig.ParamKey;

/**
 * Logs in again with the token of an earlier login.
 */
public class TokenLoginRequest extends AuthState {

    public TokenLoginRequest(Context context, String token, String isPlatform) {
        super(context, Api.CHECK_TOKEN);
        put(ParamKey.TOKEN, token);
        put(ParamKey.IS_PLATFORM, isPlatform);
    }
}
