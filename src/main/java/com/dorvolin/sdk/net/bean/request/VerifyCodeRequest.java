package com.dorvolin.sdk.net.bean.request;

import android.content.Context;

import com.dorvolin.sdk.constants.SdkConfig.Api;
import com.dorvolin.sdk.constants.SdkConfig.ParamKey;

public class VerifyCodeRequest extends AuthState {

    /**
     * Sends a verification code to the phone.
     */
    public VerifyCodeRequest(Context context, String phone) {
        super(context, Api.SEND_SMS);
        put(ParamKey.PHONE, phone);
    }

    /**
     * Checks the code that the account's phone received.
     */
    public VerifyCodeRequest(Context context, String username, String code) {
        super(context, Api.CHECK_SMS);
        put(ParamKey.USERNAME, username);
        put(ParamKey.CODE, code);
    }
}
