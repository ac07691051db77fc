package com.dorvolin.sdk.net.bean.request;

import android.content.Context;

import com.dorvolin.sdk.constants.ServerUrl;

/**
 * The user-centre H5 page, opened with the request's params.
 */
public class UserCenterUrlRequest extends AuthState {

    public UserCenterUrlRequest(Context context) {
        super(context, ServerUrl.SDK_H5_URL);
    }
}
