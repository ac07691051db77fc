package com.dorvolin.sdk.net.bean.response;

import org.json.JSONObject;

/**
 * A placed order: its number, and the H5 page that pays it when the order has one.
 */
public class PayResponse extends BaseResponse {

    private String orderSn;
    private String h5Url;

    public PayResponse(String json) {
        super(json);
        JSONObject data = getDataObject();
        orderSn = data.optString("order_sn");
        h5Url = data.optString("h5_url");
    }

    public String getOrderSn() {
        return orderSn;
    }

    public String getH5Url() {
        return h5Url;
    }
}
