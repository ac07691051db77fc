package com.dorvolin.sdk.net.bean.response;

/**
 * The reply to an ID card submission.
 */
public class IdCardResponse extends BaseResponse {

    public IdCardResponse(String json) {
        super(json);
    }
}
