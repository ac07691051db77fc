package com.dorvolin.sdk.net.bean.response;

/**
 * A login with a third party's token.
 */
public class ThirdPartyLoginResponse extends LoginResponse {

    public ThirdPartyLoginResponse(String json) {
        super(json);
    }
}
