/*
 * Asks for the hot and new games list with the shared params plus the given login type under TYPE.
 */
package com.dorvolin.sdk.net.bean.request;

import android.content.Context;

import com.dorvolin.sdk.constants.SdkConfig.Api;
import com.dorvolin.sdk.constants.SdkConfig.ParamKey;

/**
 * The hot and new games list.
 */
public class GameListRequest extends AuthState {

    public GameListRequest(Context context, String loginType) {
        super(context, Api.GET_HOT_NEW_GAME_NOTICE_LIST);
        put(ParamKey.TYPE, loginType);
    }
}
