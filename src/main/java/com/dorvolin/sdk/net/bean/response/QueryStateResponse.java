/*
 * Parses nothing beyond BaseResponse's state, code, msg and data.
 */
package com.dorvolin.sdk.net.bean.response;

public class QueryStateResponse extends BaseResponse {

    public QueryStateResponse(String json) {
        super(json);
    }
}
