/*
 * Posts only the shared device and app params from AuthState to the user agreement endpoint.
 */
package com.dorvolin.sdk.net.bean.request;

import android.content.Context;

import com.dorvolin.sdk.constants.SdkConfig.Api;

/**
 * The user agreement.
 */
public class UserAgreementRequest extends AuthState {

    public UserAgreementRequest(Context context) {
        super(context, Api.GET_USER_AGREEMENT);
    }
}
