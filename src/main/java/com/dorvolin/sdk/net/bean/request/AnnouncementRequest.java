/*
 * Posts only the shared device and app params from AuthState to the login notice endpoint.
 */
package com.dorvolin.sdk.net.bean.request;

import android.content.Context;

import com.dorvolin.sdk.constants.SdkConfig.Api;

/**
 * The announcement shown at login.
 */
public class AnnouncementRequest extends AuthState {

    public AnnouncementRequest(Context context) {
        super(context, Api.CHECK_LOGIN_NOTICE);
    }
}
