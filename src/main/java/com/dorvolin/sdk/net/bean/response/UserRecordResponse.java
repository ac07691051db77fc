package com.dorvolin.sdk.net.bean.response;

/**
 * The record of an account, with the name that was queried.
 */
public class UserRecordResponse extends BaseResponse {

    private String userName;

    public UserRecordResponse(String json, String username) {
        super(json);
        this.userName = username;
    }

    public String getUserName() {
        return userName;
    }
}
