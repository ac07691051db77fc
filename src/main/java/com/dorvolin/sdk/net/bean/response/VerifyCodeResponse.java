/*
 * Adds no parsing; the reply is read only through BaseResponse's fields.
 */
package com.dorvolin.sdk.net.bean.response;

public class VerifyCodeResponse extends BaseResponse {

    public VerifyCodeResponse(String json) {
        super(json);
    }
}
