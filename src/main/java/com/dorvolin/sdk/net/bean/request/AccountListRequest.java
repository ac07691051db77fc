package com.dorvolin.sdk.net.bean.request;

import android.content.Context;

import com.dorvolin.sdk.constants.SdkConfig.Api;
import com.dorvolin.sdk.constants.SdkConfig.ParamKey;

/**
 * The accounts the player holds, for the SDK key given.
 */
public class AccountListRequest extends AuthState {

    public AccountListRequest(Context context, String token, String curSdkKey) {
        super(context, Api.GET_ACCOUNT_LIST);
        put(ParamKey.TOKEN, token);
        put(ParamKey.KEY, curSdkKey);
    }
}
