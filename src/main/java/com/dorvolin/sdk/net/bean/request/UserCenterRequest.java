package com.dorvolin.sdk.net.bean.request;

import android.content.Context;

import com.dorvolin.sdk.constants.SdkConfig.Api;

/**
 * Asks for the logged-in account's user-centre state (the token says whose).
 */
public class UserCenterRequest extends AuthState {

    public UserCenterRequest(Context context) {
        super(context, Api.CHECK_USER_GAME_NOTICE);
    }
}
