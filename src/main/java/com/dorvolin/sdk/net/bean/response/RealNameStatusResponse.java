package com.dorvolin.sdk.net.bean.response;

/**
 * The logged-in account's real-name status.
 */
public class RealNameStatusResponse extends BaseResponse {

    public RealNameStatusResponse(String json) {
        super(json);
    }
}
