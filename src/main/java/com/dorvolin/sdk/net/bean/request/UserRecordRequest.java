package com.dorvolin.sdk.net.bean.request;

import android.content.Context;

import com.dorvolin.sdk.constants.SdkConfig.Api;
import com.dorvolin.sdk.constants.SdkConfig.ParamKey;

/**
 * The record of an account, by its name.
 */
public class UserRecordRequest extends AuthState {

    public UserRecordRequest(Context context, String username) {
        super(context, Api.GET_ACCOUNT_INFO);
        put(ParamKey.USERNAME, username);
    }
}
