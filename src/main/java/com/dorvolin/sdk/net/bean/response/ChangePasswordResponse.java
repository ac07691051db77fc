package com.dorvolin.sdk.net.bean.response;

/**
 * The reply to a password change.
 */
public class ChangePasswordResponse extends BaseResponse {

    public ChangePasswordResponse(String json) {
        super(json);
    }
}
