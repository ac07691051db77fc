package com.dorvolin.sdk.net.bean.request;

import android.content.Context;

import com.dorvolin.sdk.constants.SdkConfig.Api;

/**
 * The account last registered on this device, to prefill the register page.
 */
public class ServiceStatusRequest extends AuthState {

    public ServiceStatusRequest(Context context) {
        super(context, Api.GET_ACCOUNT_INFO_BY_DEVICE);
    }
}
