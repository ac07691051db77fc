package com.dorvolin.sdk.net.bean.request;

import android.content.Context;

import com.dorvolin.sdk.constants.SdkConfig.Api;
import com.dorvolin.sdk.constants.SdkConfig.ParamKey;

/**
 * Logs in with a third party's token, issued for the platform's SDK key.
 */
public class ThirdPartyLoginRequest extends AuthState {

    public ThirdPartyLoginRequest(Context context, String sdkKey, String token) {
        super(context, Api.OTHER_PLATFORM_LOGIN);
        put(ParamKey.OPENPLATFORM, sdkKey);
        put(ParamKey.SDK_TOKEN, token);
    }
}
