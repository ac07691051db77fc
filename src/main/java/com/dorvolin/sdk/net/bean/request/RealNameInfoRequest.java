/*
 * Posts only the shared device and app params from AuthState to the real-name info endpoint.
 */
package com.dorvolin.sdk.net.bean.request;

import android.content.Context;

import com.dorvolin.sdk.constants.SdkConfig.Api;

/**
 * The logged-in account's real-name info.
 */
public class RealNameInfoRequest extends AuthState {

    public RealNameInfoRequest(Context context) {
        super(context, Api.GET_REAL_NAME_INFO);
    }
}
