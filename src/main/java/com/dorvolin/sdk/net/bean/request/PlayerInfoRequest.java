/*
 * Posts only the shared device and app params from AuthState to the user info endpoint.
 */
package com.dorvolin.sdk.net.bean.request;

import android.content.Context;

import com.dorvolin.sdk.constants.SdkConfig.Api;

/**
 * The logged-in player's info.
 */
public class PlayerInfoRequest extends AuthState {

    public PlayerInfoRequest(Context context) {
        super(context, Api.GET_USER_INFO);
    }
}
