package com.dorvolin.sdk.net.bean.response;

/**
 * A login with an earlier login's token.
 */
public class TokenLoginResponse extends LoginResponse {

    public TokenLoginResponse(String json) {
        super(json);
    }
}
