package com.dorvolin.sdk.net.bean.request;

import android.content.Context;

import com.dorvolin.sdk.constants.SdkConfig.Api;
import com.dorvolin.sdk.constants.SdkConfig.ParamKey;

/**
 * Submits the logged-in account's real name and ID card number.
 */
public class IdCardSubmitRequest extends AuthState {

    public IdCardSubmitRequest(Context context, String realname, String idcard) {
        super(context, Api.VERIFY_IDCARD);
        put(ParamKey.REAL_NAME, realname);
        put(ParamKey.ID_CARD, idcard);
    }
}
