package com.dorvolin.sdk.net.bean.request;

import android.content.Context;

import com.dorvolin.sdk.constants.SdkConfig.Api;
import com.dorvolin.sdk.constants.SdkConfig.ParamKey;

/**
 * Unbinds the logged-in account's phone with the code sent to it.
 */
public class UnbindPhoneRequest extends AuthState {

    public UnbindPhoneRequest(Context context, String phone, String code) {
        super(context, Api.UNBIND_PHONE);
        put(ParamKey.PHONE, phone);
        put(ParamKey.CODE, code);
    }
}
