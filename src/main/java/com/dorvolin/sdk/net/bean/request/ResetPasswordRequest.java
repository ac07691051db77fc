package com.dorvolin.sdk.net.bean.request;

import android.content.Context;

import com.dorvolin.sdk.constants.SdkConfig.Api;
import com.dorvolin.sdk.constants.SdkConfig.ParamKey;

/**
 * Resets the password of the phone's account with the code sent to it.
 */
public class ResetPasswordRequest extends AuthState {

    public ResetPasswordRequest(Context context, String phone, String code) {
        super(context, Api.CHECK_EDIT_PWD_SMS);
        put(ParamKey.PHONE, phone);
        put(ParamKey.CODE, code);
    }
}
