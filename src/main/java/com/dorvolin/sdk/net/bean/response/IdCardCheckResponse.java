package com.dorvolin.sdk.net.bean.response;

/**
 * The reply to an ID card check.
 */
public class IdCardCheckResponse extends BaseResponse {

    public IdCardCheckResponse(String json) {
        super(json);
    }
}
