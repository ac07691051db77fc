package com.dorvolin.sdk.net.bean.response;

/**
 * The logged-in player's info.
 */
public class PlayerInfoResponse extends BaseResponse {

    public PlayerInfoResponse(String json) {
        super(json);
    }
}
