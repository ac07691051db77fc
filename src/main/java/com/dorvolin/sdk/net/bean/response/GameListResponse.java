package com.dorvolin.sdk.net.bean.response;

/**
 * A list of games or accounts, kept as the data's JSON text.
 */
public class GameListResponse extends BaseResponse {

    public GameListResponse(String json) {
        super(json);
    }
}
