package com.dorvolin.sdk.core.event;

/**
 * The pay page closed: which order, and whether its result still has to be queried.
 */
public class CloseOrderEvent {

    private final String msg;
    private final String orderSn;
    private final boolean needQuery;

    public CloseOrderEvent(String msg, String orderSn, boolean needQuery) {
        this.msg = msg;
        this.orderSn = orderSn;
        this.needQuery = needQuery;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public boolean isNeedQuery() {
        return needQuery;
    }
}
