/*
 * Builds the pay page request from the shared AuthState params plus eleven order values, with no
 * caller map.
 */
package com.dorvolin.sdk.net.bean.request;

import android.content.Context;

import com.dorvolin.sdk.constants.SdkConfig.Api;
import com.dorvolin.sdk.constants.SdkConfig.ParamKey;

/**
 * The H5 pay page of the pay host, with the order's values as its params.
 */
public class PayUrlRequest extends AuthState {

    /**
     * Every argument is a String in a long positional list, so a swapped pair at a call site
     * compiles but sends wrong fields.
     */
    public PayUrlRequest(Context context, String gameRoleId, String gameRoleName, String gameRoleLevel,
                         String cpTradeSn, String money, String currency, String goodsId,
                         String goodsName, String goodsDesc, String server, String extInfo) {
        super(context, Api.PAY_WEB);
        // The form is a key-sorted map, so the order of these puts does not change the encoded
        // body.
        put(ParamKey.GAME_ROLE_ID, gameRoleId);
        put(ParamKey.GAME_ROLE_NAME, gameRoleName);
        put(ParamKey.GAME_ROLE_LEVEL, gameRoleLevel);
        put(ParamKey.CP_TRADE_SN, cpTradeSn);
        put(ParamKey.MONEY, money);
        // The currency goes under MONEY_TYPE, and each null value is sent as an empty string.
        put(ParamKey.MONEY_TYPE, currency);
        put(ParamKey.GOODS_ID, goodsId);
        put(ParamKey.GOODS_NAME, goodsName);
        put(ParamKey.GOODS_DESC, goodsDesc);
        put(ParamKey.SERVER, server);
        put(ParamKey.EXTINFO, extInfo);
    }
}
