package com.dorvolin.sdk.net.bean.response;

/**
 * An account found by its name.
 */
public class AccountQueryResponse extends BaseResponse {

    public AccountQueryResponse(String json) {
        super(json);
    }
}
