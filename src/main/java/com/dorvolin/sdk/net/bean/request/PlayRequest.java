package com.dorvolin.sdk.net.bean.request;

import android.content.Context;

import com.dorvolin.sdk.constants.SdkConfig.ParamKey;

/**
 * A player's play session: entering the game (Api.SERVER_LOGIN) or still playing
 * (Api.ROLE_ONLINE), with the user and the user's token.
 */
public class PlayRequest extends AuthState {

    public PlayRequest(Context context, String api, String uid, String token) {
        super(context, api);
        put(ParamKey.USER_ID, uid);
        put(ParamKey.TOKEN, token);
    }
}
