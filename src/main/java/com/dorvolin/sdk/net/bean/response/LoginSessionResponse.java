package com.dorvolin.sdk.net.bean.response;

/**
 * A login session of the token's account.
 */
public class LoginSessionResponse extends BaseResponse {

    public LoginSessionResponse(String json) {
        super(json);
    }
}
