package com.dorvolin.sdk.net.bean.response;

/**
 * A paid order's amount, as the server wrote it.
 */
public class QueryOrderResponse extends BaseResponse {

    private String amount;

    public QueryOrderResponse(String json) {
        super(json);
        amount = getDataObject().optString("money");
    }

    public String getAmount() {
        return amount;
    }
}
