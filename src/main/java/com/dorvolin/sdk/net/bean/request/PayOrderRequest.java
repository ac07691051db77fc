/*
 * Builds the order form: the shared AuthState params, then the caller's map, then the named order
 * values.
 */
package com.dorvolin.sdk.net.bean.request;

import android.content.Context;

import com.dorvolin.sdk.constants.SdkConfig.Api;
import com.dorvolin.sdk.constants.SdkConfig.ParamKey;

import java.util.Map;

/**
 * Places an order on the pay host; the reply carries the order number and its H5 pay page.
 */
public class PayOrderRequest extends AuthState {

    /**
     * Every argument is a String, so swapping two at a call site still compiles but sends them
     * under each other's keys.
     */
    public PayOrderRequest(Context context, Map<String, String> params, String money, String cpTradeSn,
                       String gameRoleId, String gameRoleName, String goodsName, String goodsDesc,
                       String currency, String goodsId, String extInfo, String server) {
        super(context, Api.PAY_ORDER);
        // The map goes in first, so a named value below with the same key replaces its entry; the
        // map can also replace shared params.
        putAll(params);
        put(ParamKey.MONEY, money);
        put(ParamKey.CP_TRADE_SN, cpTradeSn);
        put(ParamKey.GAME_ROLE_ID, gameRoleId);
        put(ParamKey.GAME_ROLE_NAME, gameRoleName);
        put(ParamKey.GOODS_NAME, goodsName);
        put(ParamKey.GOODS_DESC, goodsDesc);
        // The currency is sent under MONEY_TYPE.
        put(ParamKey.MONEY_TYPE, currency);
        put(ParamKey.GOODS_ID, goodsId);
        put(ParamKey.EXTINFO, extInfo);
        put(ParamKey.SERVER, server);
    }
}
