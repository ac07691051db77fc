package com.dorvolin.sdk.net.bean.request;

import android.content.Context;

import com.dorvolin.sdk.constants.SdkConfig.Api;

/**
 * What the logged-in account has bound: phone and real name.
 */
public class RealNameRequest extends AuthState {

    public RealNameRequest(Context context) {
        super(context, Api.GET_BIND_STATE);
    }
}
