package com.dorvolin.sdk.net.bean.response;

/**
 * What the logged-in account has bound.
 */
public class RealNameResponse extends BaseResponse {

    public RealNameResponse(String json) {
        super(json);
    }
}
