package com.dorvolin.sdk.net.bean.request;

import android.content.Context;

import com.dorvolin.sdk.constants.SdkConfig.Api;

/**
 * Tells the partner host the app's state.
 */
public class QueryStateRequest extends AuthState {

    public QueryStateRequest(Context context) {
        super(context, Api.PARTNER_NOTIFY_APP_STATUS);
    }
}
