/*
 * Posts only the shared device and app params from AuthState to the update check endpoint.
 */
package com.dorvolin.sdk.net.bean.request;

import android.content.Context;

import com.dorvolin.sdk.constants.SdkConfig.Api;

/**
 * The app's newest apk.
 */
public class UpdateRequest extends AuthState {

    public UpdateRequest(Context context) {
        super(context, Api.CHECK_UPDATE);
    }
}
