package com.dorvolin.sdk.net.bean.response;

/**
 * The device activation's reply; its state is what is stored.
 */
public class ActiveStateResponse extends BaseResponse {

    public ActiveStateResponse(String json) {
        super(json);
    }
}
