package com.dorvolin.sdk.net.bean.response;

/**
 * The logged-in account's real-name info.
 */
public class RealNameInfoResponse extends BaseResponse {

    public RealNameInfoResponse(String json) {
        super(json);
    }
}
