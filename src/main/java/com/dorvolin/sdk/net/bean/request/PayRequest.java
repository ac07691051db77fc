package com.dorvolin.sdk.net.bean.request;

import android.content.Context;

import com.dorvolin.sdk.constants.SdkConfig.Api;
import com.dorvolin.sdk.constants.SdkConfig.ParamKey;

import java.util.Map;

/**
 * Places an order on the partner host, with the channel's own params. The values come in the
 * order SSWLSdkApiImpl passes them to ApiClient.pay.
 */
public class PayRequest extends AuthState {

    public PayRequest(Context context, Map<String, String> params, String money, String server,
                      String cpTradeSn, String goodsId, String goodsDesc, String goodsName,
                      String gameRoleId, String gameRoleName, String gameRoleLevel, String extInfo) {
        super(context, Api.PARTNER_PO);
        putAll(params);
        put(ParamKey.MONEY, money);
        put(ParamKey.SERVER, server);
        put(ParamKey.CP_TRADE_SN, cpTradeSn);
        put(ParamKey.GOODS_ID, goodsId);
        put(ParamKey.GOODS_DESC, goodsDesc);
        put(ParamKey.GOODS_NAME, goodsName);
        put(ParamKey.GAME_ROLE_ID, gameRoleId);
        put(ParamKey.GAME_ROLE_NAME, gameRoleName);
        put(ParamKey.GAME_ROLE_LEVEL, gameRoleLevel);
        put(ParamKey.EXTINFO, extInfo);
    }
}
