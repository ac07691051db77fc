/*
 * Builds the password change form from the shared params plus the token, old password and new
 * password.
 */
package com.dorvolin.sdk.net.bean.request;

import android.content.Context;

import com.dorvolin.sdk.constants.SdkConfig.Api;
import com.dorvolin.sdk.constants.SdkConfig.ParamKey;

/**
 * Changes the password of the token's account.
 */
public class ChangePasswordRequest extends AuthState {

    public ChangePasswordRequest(Context context, String token, String oldPassword, String newPassword) {
        super(context, Api.EDIT_PWD);
        // The token passed in replaces the static AuthState.TOKEN that the base constructor put
        // under this key.
        put(ParamKey.TOKEN, token);
        put(ParamKey.PASSWORD, oldPassword);
        put(ParamKey.NEW_PASSWORD, newPassword);
    }
}
