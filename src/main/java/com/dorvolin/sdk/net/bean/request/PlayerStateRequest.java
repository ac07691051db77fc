package com.dorvolin.sdk.net.bean.request;

import android.content.Context;

import com.dorvolin.sdk.constants.SdkConfig.Api;

/**
 * The logged-in player's state: what info it still has to complete.
 */
public class PlayerStateRequest extends AuthState {

    public PlayerStateRequest(Context context) {
        super(context, Api.GET_PLAYER_STATE);
    }
}
