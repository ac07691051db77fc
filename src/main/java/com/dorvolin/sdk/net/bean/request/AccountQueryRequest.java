/*
 * Builds the account lookup form from the shared AuthState params plus the user name, sent empty
 * when null.
 */
package com.dorvolin.sdk.net.bean.request;

import android.content.Context;

import com.dorvolin.sdk.constants.SdkConfig.Api;
import com.dorvolin.sdk.constants.SdkConfig.ParamKey;

/**
 * Looks an account up by its name.
 */
public class AccountQueryRequest extends AuthState {

    public AccountQueryRequest(Context context, String username) {
        super(context, Api.GET_ACCOUNT_INFO);
        put(ParamKey.USERNAME, username);
    }
}
