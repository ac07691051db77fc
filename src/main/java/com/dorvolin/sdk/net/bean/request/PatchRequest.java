/*
 * Posts only the shared device and app params from AuthState to the patch endpoint.
 */
package com.dorvolin.sdk.net.bean.request;

import android.content.Context;

import com.dorvolin.sdk.constants.SdkConfig.Api;

/**
 * The SDK's current patch file.
 */
public class PatchRequest extends AuthState {

    public PatchRequest(Context context) {
        super(context, Api.GET_PATCH);
    }
}
