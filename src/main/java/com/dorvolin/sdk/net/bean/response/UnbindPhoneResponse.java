package com.dorvolin.sdk.net.bean.response;

/**
 * The reply to a phone unbinding.
 */
public class UnbindPhoneResponse extends BaseResponse {

    public UnbindPhoneResponse(String json) {
        super(json);
    }
}
