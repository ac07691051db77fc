package com.dorvolin.sdk.net.bean.request;

import android.content.Context;

import com.dorvolin.sdk.constants.SdkConfig.Api;

/**
 * Fetches the app's config value from the partner host.
 */
public class ConfigRequest extends AuthState {

    public ConfigRequest(Context context) {
        super(context, Api.PARTNER_GET_ONLINE);
    }
}
