package com.dorvolin.sdk.net.bean.response;

public class UserCenterResponse extends BaseResponse {

    private final String type;

    public UserCenterResponse(String json) {
        super(json);
        type = getDataObject().optString("type");
    }

    /**
     * "yes" when the account has unread notices.
     */
    public String getType() {
        return type;
    }
}
