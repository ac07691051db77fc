package com.dorvolin.sdk.net.bean.request;

import android.content.Context;

import com.dorvolin.sdk.constants.SdkConfig.Api;

/**
 * Logs in as a new guest account.
 */
public class GuestLoginRequest extends AuthState {

    public GuestLoginRequest(Context context) {
        super(context, Api.GUEST_LOGIN);
    }
}
