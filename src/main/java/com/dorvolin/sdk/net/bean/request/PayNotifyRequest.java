package com.dorvolin.sdk.net.bean.request;

import android.content.Context;

import com.dorvolin.sdk.constants.SdkConfig.Api;
import com.dorvolin.sdk.constants.SdkConfig.ParamKey;

/**
 * Tells the partner host that the channel paid an order.
 */
public class PayNotifyRequest extends AuthState {

    public PayNotifyRequest(Context context, String orderSn) {
        super(context, Api.PARTNER_ZFHD);
        put(ParamKey.ORDER_SN, orderSn);
    }
}
