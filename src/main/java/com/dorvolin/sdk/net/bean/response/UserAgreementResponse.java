/*
 * Adds no parsing; whatever the reply's data holds stays as BaseResponse's JSON text.
 */
package com.dorvolin.sdk.net.bean.response;

/**
 * The user agreement.
 */
public class UserAgreementResponse extends BaseResponse {

    public UserAgreementResponse(String json) {
        super(json);
    }
}
