package com.dorvolin.sdk.net.bean.request;

import android.content.Context;

import com.dorvolin.sdk.constants.SdkConfig.Api;

/**
 * Whether the logged-in account passed the real-name check, and its age.
 */
public class RealNameStatusRequest extends AuthState {

    public RealNameStatusRequest(Context context) {
        super(context, Api.GET_REAL_NAME_STATUS);
    }
}
