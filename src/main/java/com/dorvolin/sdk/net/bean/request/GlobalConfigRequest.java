/*
 * Posts only the shared device and app params from AuthState to the system info endpoint.
 */
package com.dorvolin.sdk.net.bean.request;

import android.content.Context;

import com.dorvolin.sdk.constants.SdkConfig.Api;

/**
 * The app's global config.
 */
public class GlobalConfigRequest extends AuthState {

    public GlobalConfigRequest(Context context) {
        super(context, Api.GET_SYS_INFO);
    }
}
