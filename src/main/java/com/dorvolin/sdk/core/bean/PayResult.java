package com.dorvolin.sdk.core.bean;

/**
 * A pay page's or channel's result: the order, and whether the server must still be asked
 * (query) or told (notify) about it.
 */
public class PayResult {

    private String orderSn;
    private boolean needQueryResult;
    private boolean needNotifyResult;

    public PayResult(String orderSn, boolean needQueryResult, boolean needNotifyResult) {
        this.orderSn = orderSn;
        this.needQueryResult = needQueryResult;
        this.needNotifyResult = needNotifyResult;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public boolean isNeedQueryResult() {
        return needQueryResult;
    }

    public boolean isNeedNotifyResult() {
        return needNotifyResult;
    }

    @Override
    public String toString() {
        return "PayResult{orderSn='" + orderSn + "', needQueryResult=" + needQueryResult
                + ", needNotifyResult=" + needNotifyResult + "}";
    }
}
