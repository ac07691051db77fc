package com.dorvolin.sdk.net.bean.request;

import android.content.Context;

import com.dorvolin.sdk.constants.SdkConfig.Api;
import com.dorvolin.sdk.constants.SdkConfig.ParamKey;

/**
 * Asks the pay host whether an order has been paid.
 */
public class QueryOrderRequest extends AuthState {

    public QueryOrderRequest(Context context, String orderSn) {
        super(context, Api.PAY_QUERY);
        put(ParamKey.ORDER_SN, orderSn);
    }
}
