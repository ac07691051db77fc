package com.dorvolin.sdk.net.bean.request;

import android.content.Context;

import com.dorvolin.sdk.constants.SdkConfig.Api;
import com.dorvolin.sdk.constants.SdkConfig.ParamKey;

/**
 * Logs in by phone with the code sent to it; a new phone registers an account.
 */
public class PhoneRegisterRequest extends AuthState {

    public PhoneRegisterRequest(Context context, String phone, String code) {
        super(context, Api.PHONE_LOGIN);
        put(ParamKey.PHONE, phone);
        put(ParamKey.CODE, code);
    }
}
