package com.dorvolin.sdk.net.bean.response;

/**
 * The amount paid for the order the partner host was told of.
 */
public class PayNotifyResponse extends BaseResponse {

    private float payAmount;

    public PayNotifyResponse(String json) {
        super(json);
        payAmount = (float) getDataObject().optDouble("money", 0);
    }

    public float getPayAmount() {
        return payAmount;
    }
}
