/*
 * Posts only the shared device and app params from AuthState to the activation endpoint.
 */
package com.dorvolin.sdk.net.bean.request;

import android.content.Context;

import com.dorvolin.sdk.constants.SdkConfig.Api;

/**
 * Activates the device.
 */
public class ActiveStateRequest extends AuthState {

    public ActiveStateRequest(Context context) {
        super(context, Api.ACTIVE);
    }
}
