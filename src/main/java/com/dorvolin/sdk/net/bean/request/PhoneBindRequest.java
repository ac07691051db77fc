package com.dorvolin.sdk.net.bean.request;

import android.content.Context;

import com.dorvolin.sdk.constants.SdkConfig.Api;
import com.dorvolin.sdk.constants.SdkConfig.ParamKey;

/**
 * Binds a phone to the logged-in account with the code sent to it.
 */
public class PhoneBindRequest extends AuthState {

    public PhoneBindRequest(Context context, String phone, String code) {
        super(context, Api.BIND_PHONE);
        put(ParamKey.PHONE, phone);
        put(ParamKey.CODE, code);
    }
}
