package com.dorvolin.sdk.net.bean.response;

import org.json.JSONObject;

/**
 * The player's state: which info it still has to complete (0 none).
 */
public class AuthInfo extends BaseResponse {

    private int authType;

    public AuthInfo(String json) {
        super(json);
        JSONObject data = getDataObject();
        authType = data.optInt("auth_type");
    }

    public int getAuthType() {
        return authType;
    }
}
