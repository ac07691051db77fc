package com.dorvolin.sdk.net.bean.response;

/**
 * The amount paid for the order the partner host was told of.
 */
public class CreateOrderResponse extends BaseResponse {

    private float payAmount;

    public CreateOrderResponse(String json) {
        super(json);
        payAmount = (float) getDataObject().optDouble("money", 0);
    }

    public float getPayAmount() {
        return payAmount;
    }
}
